/*
 * Binds each row's list of photo URLs into a horizontal nested list. Every created holder gets its
 * own entry provider, inner adapter and photo delegate, stored in maps keyed by the holder.
 * Binding looks these up, points the tap listener at the gallery with this row's thumbnails, and
 * refills the provider.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.WeakHashMap
import db.EntryProvider
import elratix.PhotoUrls
import gallery3.SimpleGalleryScreen
import recycler.PhotoEntryAdapter

class PhotoListAdapter(
    private val photoViewHolderFactory: PhotoViewHolderFactory,
    private val galleryDialog: SimpleGalleryScreen
) : BaseAdapter<PhotoListViewHolder, List<PhotoUrls>>() {

    /**
     * Weak keys let an entry go once its holder is no longer referenced elsewhere.
     */
    private val photoAdapters = WeakHashMap<PhotoListViewHolder, PhotoDelegate>()
    private lateinit var entryProvider: EntryProvider
    private val entryProviders = WeakHashMap<PhotoListViewHolder, EntryProvider>()

    override fun onCreateViewHolder(parent: ViewGroup): PhotoListViewHolder {
        // Each holder gets a new entry provider, kept per holder for binding.
        val entryProvider = EntryProvider().also { this.entryProvider = it }
        val photoEntryAdapter = PhotoEntryAdapter(entryProvider)
        return PhotoListViewHolder(parent).apply {
            photoList.layoutManager =
                LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            photoList.setHasFixedSize(true)
            photoList.adapter = photoEntryAdapter
            entryProviders[this] = entryProvider
            photoAdapters[this] = PhotoDelegate(photoViewHolderFactory)
        }
    }

    override fun onBindViewHolder(h: PhotoListViewHolder, i: Int, photos: List<PhotoUrls>) {
        val previewUrls = photos.map(PhotoUrls::thumbnailUrl)
        // getValue throws if the holder is missing, so holders must come from this adapter's
        // onCreateViewHolder.
        val entryProvider = entryProviders.getValue(h)
        val photoAdapter = photoAdapters.getValue(h)

        // Replaced on each bind of this row so the gallery gets this item's preview URLs; index is
        // the tapped photo.
        photoAdapter.photoClickListener = { p, index ->
            galleryDialog.showImages(
                p,
                previewUrls,
                index,
            )
        }

        // Clearing first stops a recycled holder from showing the previous row's photos, and
        // notifyChanged comes after the new items are in.
        entryProvider.clear()
        entryProvider.addItems(photos, photoAdapter)
        entryProvider.notifyChanged()
    }
}
