package res

import ru.mibevia.fines.R

/**
 * Default style of ThemedCheckBox.
 */
object StyleIds {
    const val checkBoxWidget = R.style.Widget_Fines_CheckBox
}
