package tmpfiles

import photo.CameraResult

/** Makes the temp photo files that the camera and crop screens write into. */
interface TmpFileProvider {
    fun createTmpFile(): CameraResult
}
