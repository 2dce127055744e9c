package pushhandler

import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel

/**
 * Covers the discount-expiry push: tap, generic payload, shown and dismissed callbacks.
 */
interface ExpireDiscountPushHandler {
    fun handleExpireDiscount(model: ExpireDiscountPushModel)
    fun handleGenericPush(args: Map<String, String>, title: String, text: String)
    fun handleExpireDiscountShown(model: ExpireDiscountPushModel)
    fun handleExpireDiscountDismissed(model: ExpireDiscountPushModel)
}
