/*
 * Declares storage for fine photo records: saving, deleting, listing all of them or by sync state,
 * and clearing synced ones.
 */
package app.elratix

interface FinePhotoStorage {

    fun savePhoto(photo: String)
    fun savePhotos(photos: List<FinePhotoRecord>)
    fun deletePhoto(photo: String)
    fun getAllPhotos(): List<FinePhotoRecord>
    fun getPhotos(synced: Boolean): List<FinePhotoRecord>
    fun clearSynced(skipCount: Boolean): Boolean
}
