/*
 * Holds one row's root, icon and text views. bind sets the icon and text and installs a root click
 * listener. The listener invokes whichever action is current at click time, so setAction may run
 * before or after bind.
 */
package app.documents2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import widget.Widget

class DocumentTypeViewHolder(
    private val rootView: View,
    private val icon: ImageView,
    private val description: TextView,
) : Widget {

    private var action: (() -> Unit)? = null

    fun setAction(action: (() -> Unit)?) {
        this.action = action
    }

    fun bind(
        @DrawableRes icon: Int,
        @StringRes description: Int,
    ) {
        rootView.setOnClickListener(::onRootClick)

        this.icon.setImageResource(icon)
        this.description.setText(description)
    }

    /**
     * The clicked view is ignored, and a null action makes the click do nothing.
     */
    private fun onRootClick(view: View) {
        action?.invoke()
    }
}
