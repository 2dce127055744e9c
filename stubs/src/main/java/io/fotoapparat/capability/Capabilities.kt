// Stand-in for Fotoapparat's Capabilities (io.fotoapparat, not served by Maven Central): what the
// open camera can do, as far as the app asks (zoom and flash modes).
package io.fotoapparat.capability

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.Zoom

data class Capabilities(val zoom: Zoom, val flashModes: Set<Flash>)
