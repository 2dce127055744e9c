/*
 * Binds Album items to album rows, showing each album's cover and name.
 */
package gallery

import adapter.base.BaseAdapter
import android.view.ViewGroup
import app.imagepicker.Album

internal class AlbumAdapter : BaseAdapter<AlbumViewHolder, Album>() {

    /**
     * The listener is a factory: given an album it returns the action for that row, or null for no
     * action.
     */
    private var clickListener: ((Album) -> (() -> Unit)?)? = null

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int, album: Album) {
        holder.apply {
            setImageUri(album.coverImage)
            setName(album.albumName)
            // The action is taken when the row is bound, so setting a new listener changes only
            // rows bound after that.
            setOnClick(clickListener?.invoke(album))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = AlbumViewHolder(parent)

    fun setClickListener(listener: ((Album) -> (() -> Unit)?)?) {
        clickListener = listener
    }

}
