// Stand-in for Fotoapparat's preview frame (io.fotoapparat, not served by Maven Central): one NV21
// preview image, its size and the camera's rotation in degrees.
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val data: ByteArray, val rotation: Int)
