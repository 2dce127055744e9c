// Stand-in for Fotoapparat's lens position selectors (io.fotoapparat, not served by Maven Central).
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition

fun back(): LensPositionSelector = single(LensPosition.Back)
