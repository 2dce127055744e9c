/*
 * Wires two views to click actions that can be replaced at any time. The listeners are set once in
 * init and read the action fields when clicked, so a later setter call takes effect and a null
 * action makes a click do nothing.
 */
package nordafen

import android.view.View
import widget.Widget

class AddSkipButtons(
    addButton: View,
    skipButton: View
) : Widget {

    private var addAction: (() -> Unit)? = null
    private var skipAction: (() -> Unit)? = null

    init {
        addButton.setOnClickListener { addAction?.invoke() }
        skipButton.setOnClickListener { skipAction?.invoke() }
    }

    fun setAddAction(addAction: (() -> Unit)?) {
        this.addAction = addAction
    }

    fun setSkipAction(skipAction: (() -> Unit)?) {
        this.skipAction = skipAction
    }
}
