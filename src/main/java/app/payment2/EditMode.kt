package app.payment2

/**
 * Reordering entries changes their ordinal values; add new modes at the end.
 */
enum class EditMode {

    // add a first document
    ADD_FIRST,

    // add another document
    ADD_ANOTHER,

    // edit an existing document
    EDIT
}
