/*
 * Binds the payment form layout: a Cyrillic-filtered full-name field, the fine title, the fine,
 * commission and total amounts, a pay button and an error message. The caller sets onTextChange to
 * hear each edit, reads fullNameLength, toggles the button with setPayEnabled and gets the trimmed
 * name through setOnPayClickListener.
 */
package payment.form

import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.locale.LocalizedResources
import payment.CyrillicInputFilter
import payment.PaymentFineUi as FineUi
import java.text.DecimalFormat
import payment.R

class PaymentFormView(container: View, quantityStringParser: LocalizedResources) {
    private val quantityStringParser: LocalizedResources = quantityStringParser
    private val payButton: Button = container.findViewById(R.id.pay_button)
    private val fullNameEdit: EditText = container.findViewById(R.id.full_name_edit)
    private val fineTitleView: TextView = container.findViewById(R.id.fine_title)
    private val fineAmountView: TextView = container.findViewById(R.id.fine_amount)
    private val commissionAmountView: TextView = container.findViewById(R.id.commission_amount)
    private val totalAmountView: TextView = container.findViewById(R.id.total_amount)
    private val errorMessageView: TextView = container.findViewById(R.id.error_message_view)
    private val resources: Resources = container.resources
    /**
     * The pattern keeps one integer zero, so 1500.5 gives "1500.50" and 0.5 gives "0.50". The
     * separator follows the default locale.
     */
    private val rubbleValueFormat: DecimalFormat = DecimalFormat("0.00")

    /**
     * Counts characters that are not whitespace, so "ab cd " gives 4 and a blank field gives 0.
     */
    val fullNameLength: Int
        get() {
            return countNonWhitespace(fullNameEdit.text.toString())
        }

    /**
     * Called after every change to the field, including text set by setFullName.
     */
    var onTextChange: (() -> Unit)? = null

    init {
        fullNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                onTextChange?.invoke()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Every input passes the Cyrillic filter and then a cap of 100 characters, spaces
        // included.
        fullNameEdit.filters = arrayOf(CyrillicInputFilter(), InputFilter.LengthFilter(100))
    }

    fun setFullName(fullName: String) {
        this.fullNameEdit.setText(fullName)
        // Moves the cursor to the end of the new text.
        this.fullNameEdit.setSelection(this.fullNameEdit.length())
    }

    fun setPayEnabled(payEnabled: Boolean) {
        this.payButton.isEnabled = payEnabled
    }

    private fun countNonWhitespace(text: String): Int {
        var count = 0
        for (i in 0 until text.length) {
            if (!text[i].isWhitespace()) {
                count++
            }
        }
        return count
    }

    fun bindFineUi(fineUi: FineUi) {
        this.fineTitleView.text = createFineTitle(fineUi.finesCount)
        // fineAmount is converted to Float so it can share formatRubbles with the other two
        // amounts, which are passed as they are.
        this.fineAmountView.text = formatRubbles(fineUi.fineAmount.toFloat())
        this.commissionAmountView.text = formatRubbles(fineUi.commissionAmount)
        this.totalAmountView.text = formatRubbles(fineUi.totalAmount)
        // The button shows the total, formatted the same way but placed into the pay_button_text
        // string.
        this.payButton.text = formatPayButtonText(fineUi.totalAmount)
    }

    private fun formatRubbles(amount: Float): String {
        return this.resources.getString(
            R.string.amount_in_rubbles,
            this.rubbleValueFormat.format(
                amount.toDouble()
            )
        )
    }

    private fun formatPayButtonText(amount: Float): String {
        return this.resources.getString(
            R.string.pay_button_text,
            this.rubbleValueFormat.format(
                amount.toDouble()
            )
        )
    }

    private fun createFineTitle(finesCount: Int): String {
        // A single fine uses its own string. Any other count, including 0, uses the plural
        // resource with the count as both quantity and format argument, so 3 picks the plural form
        // for 3 and inserts 3.
        return if (finesCount == 1) {
            this.resources.getString(R.string.fine_amount_title_single)
        } else this.quantityStringParser.getQuantityString2(
            R.plurals.text_fine_count_quantity,
            finesCount,
            finesCount
        )
    }

    fun setOnPayClickListener(callback: (String) -> Unit) {
        payButton.setOnClickListener {
            // A null text becomes "", and leading and trailing spaces are trimmed, so "  ab "
            // arrives as "ab".
            val fullName = fullNameEdit.text
                ?.toString()
                ?.trim()
                ?: ""
            callback(fullName)
        }
    }

    fun setErrorVisible(visible: Boolean) {
        // Unlike INVISIBLE, GONE also frees the message's space in the layout.
        errorMessageView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
