package elratix

data class ElraTixContent(
    val elraTix: List<PhotoUrls>
) : Content() {
    override val hasPhotos: Boolean
        get() = elraTix.isNotEmpty()

    /**
     * Replaces the generated toString, so output shows this label instead of ElraTixContent.
     */
    override fun toString(): String = "DromElraTix(elraTix=$elraTix)"
}
