/*
 * Answers DebugFlagSource by reading debugEnabled from the repository's settings on each call.
 */
package app.startup

import app.debug.DebugSettingsRepository
import app.di2.DebugFlagSource

class DebugModeProvider(
    private val debugSettingsRepository: DebugSettingsRepository
) : DebugFlagSource {

    override fun isDebugEnabled(): Boolean {
        return debugSettingsRepository.settings.debugEnabled
    }
}
