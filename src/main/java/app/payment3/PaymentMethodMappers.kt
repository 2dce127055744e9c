/*
 * Converts payment method API responses into PaymentMethod and totals a list of payable fines for
 * display.
 */
package app.payment3

import app.payment.PaymentFine
import payment.PaymentFineUi
import ru.mibevia.fines.pay.core.form.api.ApiPaymentMethodResponse

/**
 * Returns null without method or type; name falls back to type, and missing flags become false.
 */
fun ApiPaymentMethodResponse.toDomain(): PaymentMethod? {
    val method = this.method ?: return null
    val type = this.type ?: return null
    val name = this.text ?: this.type
    val icon = this.icon
    val expired = this.expired ?: false
    val selected = this.selected ?: false
    return PaymentMethod(method, type, name, icon, expired, selected)
}

fun List<ApiPaymentMethodResponse>.toDomainList(): List<PaymentMethod> {
    return mapNotNull(ApiPaymentMethodResponse::toDomain)
}

/**
 * Example: amounts 500 and 300 at commissionPercent 0.01 give commission 8.0 and total 808.0, with
 * count 2.
 */
fun List<PaymentFine>.summarize(): PaymentFineUi {
    var countWithoutCommission = 0
    var commission = 0f
    forEach {
        countWithoutCommission += it.amount
        commission += it.amount * it.commissionPercent
    }
    return PaymentFineUi(size, countWithoutCommission, commission,
        countWithoutCommission + commission
    )
}
