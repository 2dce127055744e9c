/*
 * Forwards orientation readings in degrees to a settable callback, but only while the platform
 * reports that orientation can be detected.
 */
package orientation

import android.content.Context
import android.view.OrientationEventListener

open class OrientationSensor(context: Context) :
    OrientationEventListener(context) {

    /**
     * Must be assigned before the listener is enabled, or the first reading throws.
     */
    lateinit var orientationChanged: (Int) -> Unit

    override fun onOrientationChanged(degrees: Int) {
        if (canDetectOrientation()) {
            orientationChanged.invoke(degrees)
        }
    }
}
