/*
 * Binds one payment method to a row: its name, text color, radio state, click handling and an icon
 * decoded from Base64. An expired method gets the masked name, the disabled text color and a
 * disabled row. A click on an unchecked row checks the radio and passes the method to the select
 * listener.
 */
package app.payment5

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callbacks2.ErrorCallback
import app.payment3.PaymentMethod
import app.payment4.R
import widget.Widget

class PaymentMethodViewHolder(
  private val rootView: ViewGroup,
  private val iconView: ImageView,
  private val methodInfoView: TextView,
  private val radioButton: RadioButton,
  private val errorTracker: ErrorCallback
) : Widget {

  private var selectListener: ((PaymentMethod) -> Unit)? = null

  fun setSelectListener(selectListener: ((PaymentMethod) -> Unit)?) {
    this.selectListener = selectListener
  }

  fun bind(paymentMethod: PaymentMethod) {
    val methodName: String = when {
      paymentMethod.isExpired -> rootView.resources.getString(R.string.payment_method_expired_mask, paymentMethod.name)
      else -> paymentMethod.name
    }
    val methodNameColor: Int = when {
      paymentMethod.isExpired -> ContextCompat.getColor(rootView.context, R.color.payment_method_text_disabled)
      else -> ContextCompat.getColor(rootView.context, R.color.payment_method_text)
    }
    methodInfoView.text = methodName
    methodInfoView.setTextColor(methodNameColor)
    radioButton.isChecked = paymentMethod.isSelected
    rootView.setEnabled(!paymentMethod.isExpired)
    // The check stops repeat callbacks when the selected row is tapped again; the listener
    // receives the method captured at bind time.
    rootView.setOnClickListener {
      if (!radioButton.isChecked) {
        radioButton.isChecked = true
        selectListener?.invoke(paymentMethod)
      }
    }
    // A null icon becomes an empty string and takes the same decode path.
    iconView.setImageDrawable(decodeIcon(paymentMethod.base64Icon.orEmpty()))
  }

  // A failed decode (including a null bitmap) is reported and leaves the icon empty.
  private fun decodeIcon(base64Icon: String): Drawable? {
    return try {
      val decodedBytes: ByteArray = Base64.decode(base64Icon, Base64.DEFAULT)
      // The explicit non-null Bitmap type makes a null from decodeByteArray throw, which sends it
      // into the catch below.
      val decodedBitmap: Bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
      BitmapDrawable(rootView.context.resources, decodedBitmap)
    } catch (e: Exception) {
      errorTracker.onError(
        IllegalStateException("Не удалось декодировать из Base64 иконку способа оплаты.")
      )
      null
    }
  }
}
