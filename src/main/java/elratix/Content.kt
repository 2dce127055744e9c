/*
 * Sealed root for content kinds, each reporting whether it holds photos.
 */
package elratix

sealed class Content {
    abstract val hasPhotos: Boolean
}
