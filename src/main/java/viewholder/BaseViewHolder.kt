package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row holder over its item view, or over a layout inflated into the list, with lookups of
 * its child views and of the row's resources.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Inflates [layoutRes] for [parent] without attaching it; the list attaches the row.
     */
    constructor(@LayoutRes layoutRes: Int, parent: ViewGroup?) : this(
        LayoutInflater.from(requireNotNull(parent).context).inflate(layoutRes, parent, false)
    )

    /**
     * The child view with [id]; throws when the row has none.
     */
    fun <T : View> findView(@IdRes id: Int): T =
        requireNotNull(itemView.findViewById<T>(id)) { "No view with id $id in the row" }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        itemView.context.getString(resId, *formatArgs)

    @ColorInt
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(itemView.context, resId)
}
