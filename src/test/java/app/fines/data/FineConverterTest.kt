/*
 * Feeds ApiFine values made by apiFine into FineConverter and checks the FineStatus, PaymentState
 * and amounts it derives. Dates are epoch seconds counted back from now, so the age checks hold on
 * whatever day the test runs. Errors the converter passes to its first argument are collected in
 * `errors`.
 */
package app.fines.data

import app.fines.model.FineStatus
import app.fines.model.PaymentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.mibevia.fines.fines.data.api.model.ApiDiscount
import ru.mibevia.fines.fines.data.api.model.ApiFine
import ru.mibevia.fines.fines.data.api.model.ApiPaymentInfo
import java.util.concurrent.TimeUnit

class FineConverterTest {

    private val errors = mutableListOf<Throwable>()
    private val converter = FineConverter({ errors.add(it) }, KoapTextResolver(ViolationCatalog))
    /**
     * In seconds, because apiFine and ApiDiscount are given their dates in seconds.
     */
    private val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

    /**
     * For example, daysAgo(10) is now − 864000.
     */
    private fun daysAgo(days: Long) = now - TimeUnit.DAYS.toSeconds(days)

    /**
     * The defaults give an unpaid fine, 10 days old, not overdue, with an amount of 150000 and a
     * 20-digit act number; each test overrides only the field it checks.
     */
    private fun apiFine(
        status: String = "unpaid",
        actDate: Long = daysAgo(10),
        overdue: Int = 0,
        discount: ApiDiscount? = null,
        paymentInfo: ApiPaymentInfo? = null,
        actNumber: String = "18810177000000000001",
    ) = ApiFine("1", actDate, now, overdue, 150000, 0f, discount, status, paymentInfo, actNumber, "ГИБДД", null, null, false)

    @Test
    fun unpaidFineChecksAgeThenOverdueThenDiscount() {
        val discount = ApiDiscount(now, 75000)
        // At 731 days, just over two years, the fine is OVER even though it is also overdue and
        // discounted, because age is checked first.
        assertEquals(FineStatus.OVER, converter.mapFine(apiFine(actDate = daysAgo(731), overdue = 3, discount = discount)).status)
        // Overdue outranks the discount and gives EXPIRED.
        assertEquals(FineStatus.EXPIRED, converter.mapFine(apiFine(overdue = 3, discount = discount)).status)
        val discounted = converter.mapFine(apiFine(discount = discount))
        assertEquals(FineStatus.DISCOUNT, discounted.status)
        // The amounts are divided by 100 (150000 → 1500, 75000 → 750), and the percent is 750 of
        // 1500, so 50.
        assertEquals(750, discounted.discount!!.amount)
        assertEquals(50, discounted.discount!!.percent)
        assertEquals(1500, discounted.amount)
        assertEquals(FineStatus.COMMON, converter.mapFine(apiFine()).status)
    }

    @Test
    fun paidFineUsesCreditAndPaidAmount() {
        // Paid with 75000 and the fourth argument true gives REPAID_DISCOUNT; paid with 150000 and
        // false gives PAID; paid with no payment info gives REPAID.
        val credited = converter.mapFine(apiFine("paid", paymentInfo = ApiPaymentInfo(now, null, 75000, true)))
        assertEquals(FineStatus.REPAID_DISCOUNT, credited.status)
        assertEquals(PaymentState.PAID, credited.paymentState)
        assertEquals(FineStatus.PAID, converter.mapFine(apiFine("paid", paymentInfo = ApiPaymentInfo(now, null, 150000, false))).status)
        assertEquals(FineStatus.REPAID, converter.mapFine(apiFine("paid")).status)
        // A "processing" fine already counts as PaymentState.PAID, and with a discount it takes
        // the discounted processing status.
        val processing = converter.mapFine(apiFine("processing", discount = ApiDiscount(now, 75000)))
        assertEquals(FineStatus.PROCESSING_PAYMENT_DISCOUNT, processing.status)
        assertEquals(PaymentState.PAID, processing.paymentState)
    }

    @Test
    fun enforcementActsGetPunishmentStates() {
        // With this shorter act number, the same age and overdue rules give the PUNISHMENT_*
        // states.
        assertEquals(FineStatus.PUNISHMENT_OVER, converter.mapFine(apiFine(actDate = daysAgo(731), actNumber = "3220001")).status)
        assertEquals(FineStatus.PUNISHMENT_UNPAID, converter.mapFine(apiFine(overdue = 5, actNumber = "3220001")).status)
    }

    @Test
    fun unknownPaymentStatusIsReportedAndDropped() {
        // An unknown status gives null, and exactly one IllegalArgumentException reaches the error
        // callback.
        assertNull(converter.mapFine(apiFine("refunded")))
        assertTrue(errors.single() is IllegalArgumentException)
    }
}
