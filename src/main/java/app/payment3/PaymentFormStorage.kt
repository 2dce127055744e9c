package app.payment3

import android.content.Context
import android.content.SharedPreferences

/** Keeps the payer's full name between payments. */
class PaymentFormStorage(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("payment_form_storage", Context.MODE_PRIVATE)

    /** "" until a name is saved. */
    val fullName: String
        get() = prefs.getString(KEY_FULL_NAME, "") ?: ""

    fun saveFullName(fullName: String) {
        prefs.edit().putString(KEY_FULL_NAME, fullName).apply()
    }

    private companion object {
        const val KEY_FULL_NAME = "full_name"
    }
}
