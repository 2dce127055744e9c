/*
 * Lists three scaling modes: CenterCrop, CenterInside and TopCrop.
 */
package app.camera2

enum class ScaleType {
    CenterCrop,
    CenterInside,
    TopCrop
}
