// Stand-in for Fotoapparat's resolution selectors (io.fotoapparat, not served by Maven Central).
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution

fun highestResolution(): ResolutionSelector = { maxByOrNull { it.width.toLong() * it.height } }
