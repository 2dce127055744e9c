package datasources

import android.widget.Button
import widget.Widget

/**
 * The onward button of the data sources onboarding dialog.
 */
class OnwardWidget(private val button: Button) : Widget {

    fun setOnConfirmClick(listener: () -> Unit) {
        button.setOnClickListener { listener() }
    }
}
