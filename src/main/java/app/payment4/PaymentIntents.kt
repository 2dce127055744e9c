/*
 * Builds the Intent that opens PaymentActivity, carrying a list of fines and a document, and reads
 * both back; the readers must use the same extra keys as createIntent.
 */
package app.payment4

import android.content.Context
import android.content.Intent
import app.nps.PaymentDocument
import app.payment.PaymentFine
import ru.mibevia.fines.pay.ui.PaymentActivity

class PaymentIntents {
    fun getDocumentInfo(intent: Intent): PaymentDocument? {
        return intent.getParcelableExtra<PaymentDocument>("document_extra")
    }

    fun getFineInfoList(intent: Intent): List<PaymentFine> {
        val fineInfoList = intent.getParcelableArrayListExtra<PaymentFine>("fine_info_extra")
        // A missing extra yields an empty list, so callers never get null.
        if (fineInfoList == null) {
            return emptyList<PaymentFine>()
        } else {
            return fineInfoList
        }
    }

    fun createIntent(context: Context, fines: List<PaymentFine>, vehicleInfo: PaymentDocument): Intent {
        return Intent(context, PaymentActivity::class.java)
            .putExtra("fine_info_extra", ArrayList<PaymentFine>(fines))
            .putExtra("document_extra", vehicleInfo)
    }
}
