// Stand-in for Fotoapparat's PhotoResult and Photo (io.fotoapparat, not served by Maven Central): a
// taken picture as the camera's JPEG bytes and the camera's rotation in degrees.
package io.fotoapparat.result

class Photo(@JvmField val encodedImage: ByteArray, @JvmField val rotationDegrees: Int)

class PhotoResult internal constructor(private val pendingResult: PendingResult<Photo>) {
    fun toPendingResult(): PendingResult<Photo> = pendingResult
}
