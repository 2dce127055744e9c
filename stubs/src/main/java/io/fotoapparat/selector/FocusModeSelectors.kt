// Stand-in for Fotoapparat's focus mode selectors (io.fotoapparat, not served by Maven Central).
package io.fotoapparat.selector

import io.fotoapparat.parameter.FocusMode

fun continuousFocusPicture(): FocusModeSelector = single(FocusMode.ContinuousFocusPicture)

fun autoFocus(): FocusModeSelector = single(FocusMode.Auto)

fun fixed(): FocusModeSelector = single(FocusMode.Fixed)

fun infinity(): FocusModeSelector = single(FocusMode.Infinity)
