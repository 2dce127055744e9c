/*
 * Pairs a push system with its project config and an availability check used to decide whether it
 * is included.
 */
package push

import services.InteractHandler
import app.pushregistration.PushSystemConfig as PushProject

data class PushSystemSettings(
    val pushProject: PushProject,
    val availabilityProvider: InteractHandler,
    val pushSystem: PushSystem
)
