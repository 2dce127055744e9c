/*
 * Binds one settings row made of a label TextView with an icon and a SwitchCompat, and reports
 * switch toggles as plain booleans.
 */
package app.settings2

import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import widget.Widget

class SwitchItemView(
	private val textView: TextView,
	private val switch: SwitchCompat
) : Widget {
	fun bindSwitchItem(@DrawableRes iconId: Int, @StringRes textId: Int, checked: Boolean) {
		// Puts the icon on the left and passes 0 for the top, right and bottom drawables, so none
		// are shown there.
		textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
		textView.setText(textId)
		switch.setChecked(checked)
	}

	fun setChecked(checked: Boolean) {
		switch.setChecked(checked)
	}

	fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
		switch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
			listener.invoke(
				isChecked
			)
		}
	}
}
