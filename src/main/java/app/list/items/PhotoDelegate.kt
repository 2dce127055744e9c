/*
 * Shows one PhotoUrls as a thumbnail tile. Holders come from PhotoViewHolderFactory, whose item
 * view is a SimpleDraweeView, and each bind loads the thumbnail URL into it through Fresco. Taps
 * go back out through photoClickListener with the tapped view and the holder's adapter position.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import elratix.PhotoUrls

class PhotoDelegate(
    private val photoViewHolderFactory: PhotoViewHolderFactory
) : BaseAdapter<RecyclerView.ViewHolder, PhotoUrls>() {

    var photoClickListener: ((SimpleDraweeView, Int) -> Unit)? = null

    /**
     * photoClickListener is read at click time, so a holder made for an earlier binding opens the
     * current one's photos.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        photoViewHolderFactory.createViewHolder(parent) { view, index -> photoClickListener?.invoke(view, index) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, photo: PhotoUrls) {
        // Only the thumbnail URL is used. The cast of itemView holds because the factory builds
        // every holder around a SimpleDraweeView.
        val thumb = Uri.parse(photo.thumbnailUrl)
        loadPhoto(thumb, holder.itemView as SimpleDraweeView)
    }

    private fun loadPhoto(photoUrl: Uri, photoIcon: SimpleDraweeView) {
        val request = ImageRequestBuilder.newBuilderWithSource(photoUrl)
                .build()
        // Passing the view's current controller lets Fresco reuse it when a recycled holder is
        // rebound, instead of starting from scratch on each bind.
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(photoIcon.controller)
                .setImageRequest(request)
                .build()
        photoIcon.controller = controller
    }
}
