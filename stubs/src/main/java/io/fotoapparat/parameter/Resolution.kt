// Stand-in for Fotoapparat's Resolution (io.fotoapparat, not served by Maven Central).
package io.fotoapparat.parameter

data class Resolution(val width: Int, val height: Int)
