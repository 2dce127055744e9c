package app.fines.type

/** Which fines of a document a screen shows: the paid ones or the unpaid ones. */
enum class FineType {
    PAID,
    NOT_PAID
}
