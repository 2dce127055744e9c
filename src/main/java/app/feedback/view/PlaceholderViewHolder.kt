/*
 * Holds the placeholder item layout; it exposes no view references.
 */
package app.feedback.view

import android.view.ViewGroup
import app.feedback.R
import viewholder.BaseViewHolder

class PlaceholderViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_placeholder, group)
