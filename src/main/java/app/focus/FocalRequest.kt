/*
 * Holds a PointF2 together with a preview Resolution as one value.
 */
package app.focus

import app.camera2.Resolution

data class FocalRequest(
        val point: PointF2,
        val previewResolution: Resolution
)
