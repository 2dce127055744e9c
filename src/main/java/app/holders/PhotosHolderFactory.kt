/*
 * Creates a new PhotosViewHolder, bound to the given parent ViewGroup, on every create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.PhotosViewHolder
import adapter.ViewHolderFactory

class PhotosHolderFactory : ViewHolderFactory<PhotosViewHolder> {
    override fun create(group: ViewGroup): PhotosViewHolder {
        return PhotosViewHolder(group)
    }
}
