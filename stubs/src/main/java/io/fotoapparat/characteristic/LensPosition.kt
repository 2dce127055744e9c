// Stand-in for Fotoapparat's LensPosition (io.fotoapparat, not served by Maven Central): which way
// a camera faces.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}
