package photoexport

/** The multiselect gallery's photo export; its callers (the album and picker screens) are not in the build yet. */
class AlbumPhotoExport
