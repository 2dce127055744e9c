/*
 * Supplies the push systems the app can currently use.
 */
package push

interface PushSystemsProvider {
    fun getPushSystems(): List<PushSystem>
}
