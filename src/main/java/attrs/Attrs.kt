package attrs

import ru.mibevia.fines.R

/**
 * Theme attribute of the slider's default style.
 */
object Attrs {
    const val sliderStyle = R.attr.sliderStyle
}
