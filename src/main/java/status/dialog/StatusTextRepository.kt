/*
 * Maps each fine state to the header and content pairs shown in the status description dialog.
 * Every string is resolved from application resources on each call, so nothing is cached between
 * calls. Each list holds one or two pairs and is never empty. Several states share the same string
 * resources, so editing one resource changes the dialog for all of them.
 */
package status.dialog

import android.app.Application
import elratix.ChangeSet.FineState
import elratix.HeaderedMessage as Message2
import status.R

class StatusTextRepository(
    private val app: Application
) {
    /**
     * With no else branch, this when expression must cover every FineState value, so a new value
     * needs a branch here before the code compiles.
     */
    fun getItems(fineType: FineState): List<Message2> {
        return when (fineType) {
            // Discount state gives two pairs. The presenter turns them into four rows: header 1,
            // content 1, header 2, content 2.
            FineState.DISCOUNT -> listOf(
                Message2(
                    header = app.getString(R.string.discount_status_description_header_1),
                    content = app.getString(R.string.discount_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.discount_status_description_header_2),
                    content = app.getString(R.string.discount_status_description_content_2)
                )
            )
            // Unpaid texts. EXPIRED and PUNISHMENT_UNPAID below use these same four resources, so
            // editing them changes all three states.
            FineState.COMMON -> listOf(
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_1),
                    content = app.getString(R.string.unpaid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_2),
                    content = app.getString(R.string.unpaid_status_description_content_2)
                )
            )
            // Both processing states share one branch and give a single pair, so the dialog shows
            // just one header row and one content row.
            FineState.PROCESSING_PAYMENT, FineState.PROCESSING_PAYMENT_DISCOUNT -> {
                listOf(
                    Message2(
                        header = app.getString(R.string.processing_payment_status_description_header),
                        content = app.getString(R.string.processing_payment_status_description_content)
                    )
                )
            }
            // Paid texts. PAID_DISCOUNT uses them in full and PUNISHMENT_PAID uses them in part.
            FineState.PAID -> listOf(
                Message2(
                    header = app.getString(R.string.paid_status_description_header_1),
                    content = app.getString(R.string.paid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.paid_status_description_header_2),
                    content = app.getString(R.string.paid_status_description_content_2)
                )
            )
            // Same two pairs as PAID; the discount variant has no texts of its own.
            FineState.PAID_DISCOUNT -> listOf(
                Message2(
                    header = app.getString(R.string.paid_status_description_header_1),
                    content = app.getString(R.string.paid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.paid_status_description_header_2),
                    content = app.getString(R.string.paid_status_description_content_2)
                )
            )
            // One pair of repaid texts, shared by REPAID_DISCOUNT and PUNISHMENT_REPAID.
            FineState.REPAID -> listOf(
                Message2(
                    header = app.getString(R.string.repaid_status_description_header_1),
                    content = app.getString(R.string.repaid_status_description_content_1)
                )
            )
            FineState.REPAID_DISCOUNT -> listOf(
                Message2(
                    header = app.getString(R.string.repaid_status_description_header_1),
                    content = app.getString(R.string.repaid_status_description_content_1)
                )
            )
            // Expired fines show the same unpaid texts as COMMON.
            FineState.EXPIRED -> listOf(
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_1),
                    content = app.getString(R.string.unpaid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_2),
                    content = app.getString(R.string.unpaid_status_description_content_2)
                )
            )
            // One pair of over texts, shared with PUNISHMENT_OVER.
            FineState.OVER -> listOf(
                Message2(
                    header = app.getString(R.string.over_status_description_header_1),
                    content = app.getString(R.string.over_status_description_content_1)
                )
            )
            // Same four unpaid resources as COMMON and EXPIRED.
            FineState.PUNISHMENT_UNPAID -> listOf(
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_1),
                    content = app.getString(R.string.unpaid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.unpaid_status_description_header_2),
                    content = app.getString(R.string.unpaid_status_description_content_2)
                )
            )
            // Only the first header differs from PAID: it uses the punishment header with the paid
            // first content. The second pair equals PAID's second pair.
            FineState.PUNISHMENT_PAID -> listOf(
                Message2(
                    header = app.getString(R.string.punishment_paid_status_description_header_1),
                    content = app.getString(R.string.paid_status_description_content_1)
                ),
                Message2(
                    header = app.getString(R.string.paid_status_description_header_2),
                    content = app.getString(R.string.paid_status_description_content_2)
                )
            )
            // Same single repaid pair as REPAID.
            FineState.PUNISHMENT_REPAID -> listOf(
                Message2(
                    header = app.getString(R.string.repaid_status_description_header_1),
                    content = app.getString(R.string.repaid_status_description_content_1)
                )
            )
            // Same single over pair as OVER.
            FineState.PUNISHMENT_OVER -> listOf(
                Message2(
                    header = app.getString(R.string.over_status_description_header_1),
                    content = app.getString(R.string.over_status_description_content_1)
                )
            )
        }
    }
}
