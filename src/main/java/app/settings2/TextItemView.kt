/*
 * Binds one TextView as a settings row: an icon on its left, text from a string resource, and taps
 * forwarded to a callback.
 */
package app.settings2

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import widget.Widget

class TextItemView(private val textView: TextView) : Widget {
	fun setClickListener(listener: () -> Unit) {
		textView.setOnClickListener { v: View? -> listener.invoke() }
	}

	fun bindTextItem(
		@DrawableRes iconId: Int,
		@StringRes textId: Int
	) {
		textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
		textView.setText(textId)
	}
}
