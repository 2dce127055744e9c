/*
 * A background task that loads payment methods for the given fine ids; nothing is caught, so an
 * HttpException from the loader propagates to whoever runs the task.
 */
package app.payment5

import app.payment3.PaymentMethod
import app.payment3.PaymentMethodsLoader
import app.background.BackgroundTask
import com.norlavia.android.belnelio.exception.HttpException

internal class PaymentFormLoader(
  private val fineIds: List<String>,
  private val paymentFormRepository: PaymentMethodsLoader
) : BackgroundTask<List<PaymentMethod>?> {

  @Throws(HttpException::class)
  override fun run(): List<PaymentMethod>? {
    return paymentFormRepository.loadPaymentMethods(fineIds)
  }
}
