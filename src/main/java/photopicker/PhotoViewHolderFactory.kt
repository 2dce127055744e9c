package photopicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.imagepicker.LayoutIds
import app.imagepicker.PhotoMenuIds
import com.norlavia.android.multiselectgallery.ui.FitImageSizeDraweeView
import widget.ViewWidget
import widget.WidgetFactory

internal class PhotoViewHolderFactory : WidgetFactory<PhotoViewHolder> {

    override fun createWidget(context: Context, group: ViewGroup?): ViewWidget<PhotoViewHolder> {
        // Inflated unattached; the list attaches it, and group may be null.
        val itemView = LayoutInflater.from(context).inflate(LayoutIds.photoItem, group, false)
        val photoView = itemView.findViewById<FitImageSizeDraweeView>(PhotoMenuIds.image)
        val selectView = itemView.findViewById<FrameLayout>(PhotoMenuIds.selectedIcon)

        // Views are looked up once here, so binding during scrolling needs no further findViewById
        // calls.
        val viewHolder = PhotoViewHolder(
                photoView = photoView,
                selectView = selectView
        )

        return ViewWidget(viewHolder, itemView)
    }
}
