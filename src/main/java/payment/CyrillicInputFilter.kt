/*
 * Input filter that keeps only whitespace, hyphens and the listed Cyrillic letters in either case,
 * and drops everything else from the inserted text.
 */
package payment

import android.text.InputFilter
import android.text.Spanned

class CyrillicInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?, start: Int, end: Int, dest: Spanned?,
        dstart: Int, dend: Int
    ): CharSequence? {
        source ?: return null

        var wasInvalid = false
        val filteredData = StringBuilder().apply {
            for (i in 0 until source.length) {
                val char = source[i]
                if (char.isWhitespace()
                    || "абвгдеёжзийклмнопрстуфхцчшщъыьэюя-".contains(char, ignoreCase = true)
                ) append(char) else wasInvalid = true
            }
        }.toString()

        // When nothing was dropped, the original source is returned with its spans; otherwise the
        // filtered string is used, e.g. "Ан1я" becomes "Аня".
        return if (wasInvalid) filteredData else source
    }
}
