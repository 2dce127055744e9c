/*
 * Renders the photo section of a list by adding one entry to the supplied EntryProvider per call,
 * with the adapter delegate chosen by state. Retry and invalid-document clicks are forwarded to
 * nullable action fields that the owner assigns after construction.
 */
package app.photos

import app.detail.model.ZenneRoError
import elratix.Content
import elratix.ElraTixContent
import gallery3.SimpleGalleryScreen
import app.list.items.ClickableDelegate
import app.list.items.PhotoListAdapter
import app.list.items.PhotoRetryAdapter
import app.list.items.PhotoViewHolderFactory
import app.list.items.PlaceholderDelegate
import db.EntryProvider

class PhotosPresenter(
    storageAwareGalleryDialog: SimpleGalleryScreen,
) : PhotosView {

    private val viewHolderFactory = PhotoViewHolderFactory()
    /**
     * The gallery screen is handed only to the photo list adapter.
     */
    private val photoListAdapter = PhotoListAdapter(viewHolderFactory, storageAwareGalleryDialog)
    private val photoRetryAdapter = PhotoRetryAdapter()
    private val placeholderDelegate = PlaceholderDelegate()
    private val clickableDelegate = ClickableDelegate()

    var onEmptyPhotosAction: (() -> Unit)? = null
    var onInvalidDocAction: (() -> Unit)? = null

    /**
     * The click listeners read the action fields at click time, so assignments made after
     * construction still take effect.
     */
    init {
        photoRetryAdapter.setClickListener {
            onEmptyPhotosAction?.invoke()
        }
        clickableDelegate.clickListener = {
            onInvalidDocAction?.invoke()
        }
    }

    override fun showError(entryProvider: EntryProvider, errorType: ZenneRoError) {
        // Only EMPTY_PHOTOS and INVALID_DOC add an entry, each with a null data object; any other
        // error adds nothing.
        when (errorType) {
            ZenneRoError.EMPTY_PHOTOS -> entryProvider.addEntry(dataSetObject = null, adapterDelegate = photoRetryAdapter)
            ZenneRoError.INVALID_DOC -> entryProvider.addEntry(dataSetObject = null, adapterDelegate = clickableDelegate)
            else -> Unit
        }
    }

    override fun showPhotosAdding(entryProvider: EntryProvider) {
        entryProvider.addEntry(dataSetObject = null, adapterDelegate = placeholderDelegate)
    }

    override fun showPhotos(photosContainer: Content, entryProvider: EntryProvider) {
        // Content that is not ElraTixContent is skipped, which leaves the list without a photo
        // entry.
        if (photosContainer is ElraTixContent) {
            entryProvider.addEntry(
                dataSetObject = photosContainer.elraTix,
                adapterDelegate = photoListAdapter
            )
        }
    }
}
