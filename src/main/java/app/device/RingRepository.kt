/*
 * Resolves the ring value from storage, then the shared text provider, then the "ring" cookie, and
 * stores the first non-empty one it finds.
 */
package app.device

import android.content.Context
import app.callback.TextProvider
import app.cookies.CookieHelper

class RingRepository(
  private val context: Context,
  private val sharedRingProvider: TextProvider,
  private val ringStorage: RingStorage
) {

  fun getRing(): String? {
    return ringStorage.getRing()
  }

  fun fetchDefaultRing(): String? {
    return CookieHelper.getCookieValue(context, "ring")
  }

  fun resolveRing(): String? {
    var ring = ringStorage.getRing()

    if (ring.isNullOrEmpty()) {
      ring = sharedRingProvider.getText()

      if (ring.isNullOrEmpty()) {
        ring = fetchDefaultRing()
      }

      if (!ring.isNullOrEmpty()) {
        ringStorage.setRing(ring)
      }

      // Re-reads storage so the result is what storage holds; if every source was empty, this is
      // the old null or empty value.
      ring = ringStorage.getRing()
    }

    return ring
  }
}
