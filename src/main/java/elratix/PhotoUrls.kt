package elratix

/** One offence photo: its id, the small preview and the original picture. */
data class PhotoUrls(
    val id: String,
    val thumbnailUrl: String,
    val originalUrl: String
)
