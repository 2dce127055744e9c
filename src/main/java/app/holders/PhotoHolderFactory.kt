/*
 * Creates a new PhotoViewHolder for the given parent ViewGroup on each create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.PhotoViewHolder
import adapter.ViewHolderFactory

class PhotoHolderFactory : ViewHolderFactory<PhotoViewHolder> {
    override fun create(group: ViewGroup): PhotoViewHolder {
        return PhotoViewHolder(group)
    }
}
