/*
 * Defines the three photo-section states a presenter can render, each drawn into a given
 * EntryProvider.
 */
package app.photos

import app.detail.model.ZenneRoError
import elratix.Content
import db.EntryProvider

interface PhotosView {

    fun showError(entryProvider: EntryProvider, errorType: ZenneRoError)

    fun showPhotosAdding(entryProvider: EntryProvider)

    fun showPhotos(photosContainer: Content, entryProvider: EntryProvider)
}
