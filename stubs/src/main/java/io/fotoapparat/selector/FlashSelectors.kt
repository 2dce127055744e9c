// Stand-in for Fotoapparat's flash selectors (io.fotoapparat, not served by Maven Central).
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

fun off(): FlashSelector = single(Flash.Off)

fun torch(): FlashSelector = single(Flash.Torch)
