/*
 * Re-exports the MaterialDesignSlider styleable array and its attribute indices from the app's R
 * class, so code outside the app module can read the slider's XML attributes.
 */
package res

import ru.mibevia.fines.R

/**
 * Styleable of MaterialDesignSlider.
 */
object Styleable {
    @JvmField
    val MaterialDesignSlider: IntArray = R.styleable.MaterialDesignSlider
    /**
     * Each index points into the array above and is used with TypedArray getters after
     * obtainStyledAttributes.
     */
    const val MaterialDesignSlider_activeColor = R.styleable.MaterialDesignSlider_activeColor
    const val MaterialDesignSlider_activeTick = R.styleable.MaterialDesignSlider_activeTick
    const val MaterialDesignSlider_inactiveColor = R.styleable.MaterialDesignSlider_inactiveColor
    const val MaterialDesignSlider_inactiveTick = R.styleable.MaterialDesignSlider_inactiveTick
    const val MaterialDesignSlider_maxLabel = R.styleable.MaterialDesignSlider_maxLabel
    const val MaterialDesignSlider_minLabel = R.styleable.MaterialDesignSlider_minLabel
    const val MaterialDesignSlider_thumbMark = R.styleable.MaterialDesignSlider_thumbMark
}
