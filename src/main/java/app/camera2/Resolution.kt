/*
 * Width and height pair with helpers for swapping orientation, area and aspect ratio.
 */
package app.camera2

data class Resolution(val width: Int, val height: Int) : ParameterValue {
    fun swap(): Resolution {
        return Resolution(height, width)
    }
    fun area() = width * height
    /**
     * Gives NaN if either side is zero.
     */
    fun aspectRatio() = if (width != 0 && height != 0) width.toFloat() / height else Float.NaN
}
