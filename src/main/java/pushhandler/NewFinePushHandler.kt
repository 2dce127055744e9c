package pushhandler

import ru.mibevia.fines.notifications.channel.fine.NewFinePushModel

/**
 * Covers the new-fine push: raw payload, tap, shown and dismissed callbacks.
 */
interface NewFinePushHandler {
    fun handleFinePush(args: Map<String, String>, text: String)
    fun handleNewFine(model: NewFinePushModel)
    fun handleNewFineShown(model: NewFinePushModel)
    fun handleNewFineDismissed(model: NewFinePushModel)
}
