/*
 * Shows albums in a grid RecyclerView whose column count comes from the display width. Albums go
 * into a list adapter wrapped by a recycler adapter, and the album renderer handles drawing and
 * clicks.
 */
package camera

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.imagepicker.Album
import app.ui.insets.WindowHost
import app.util.DisplayUtils

import gallery.AlbumAdapter
import db.EntryProvider as AlbumListAdapter
import recycler.PhotoEntryAdapter as AlbumsRecyclerAdapter

import kotlin.math.max

import widget.Widget

internal class AlbumsView(
    context: Context,
    windowConfig: WindowHost,
    albums: RecyclerView,
    private val albumRenderer: AlbumAdapter,
) : Widget {
    private val adapter = AlbumListAdapter()

    init {
        albums.adapter = AlbumsRecyclerAdapter(adapter)
        albums.layoutManager = GridLayoutManager(context, getColumnCount(windowConfig))
    }

    /**
     * Display width is divided by 160 dp in pixels, rounded down, and never goes below 2; for
     * example, 1440 px at 2x density gives 1440 / 320 = 4 columns.
     */
    private fun getColumnCount(windowConfig: WindowHost) = max(2, windowConfig.displaySize.x / DisplayUtils.dpToPxCeil(160f))

    fun setOnAlbumClick(listener: ((Album) -> (() -> Unit))?) {
        albumRenderer.setClickListener(listener)
    }

    fun setAlbums(albums: List<Album>) {
        // Clearing first makes each call replace the shown albums instead of appending to them,
        // and notification happens once after adding.
        adapter.clear()
        adapter.addItems(albums, albumRenderer)
        adapter.notifyChanged()
    }
}
