package app.payment2

/**
 * Reordering entries changes their ordinal values; add new kinds at the end.
 */
enum class DocumentType {

    // Vehicle information
    VEHICLE,

    // Driver's license
    DRIVER_LICENSE
}
