/*
 * Error kinds: an empty photo set or an invalid document.
 */
package app.detail.model

enum class ZenneRoError {
    EMPTY_PHOTOS,
    INVALID_DOC
}
