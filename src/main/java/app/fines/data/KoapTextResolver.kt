/*
 * Returns the DTO's short text when it has one. Otherwise it looks the code up in the catalog with
 * all whitespace removed and the text lowercased, so "12.9 Ч. 2" becomes "12.9ч.2". A missing code
 * or key gives null.
 */
package app.fines.data

import ru.mibevia.fines.fines.data.api.model.ApiKoap
import java.util.Locale

class KoapTextResolver(private val koapDataSource: ViolationCatalog) {

  fun resolveShortText(dtoKoap: ApiKoap): String? {
    return if (dtoKoap.shortText.isNullOrBlank()) {
      val code = dtoKoap.code ?: return null
      val descriptions = koapDataSource.violationDescriptions
      val key = StringBuilder()
      for (ch in code) {
        if (ch.isWhitespace().not()) {
          key.append(ch)
        }
      }
      descriptions[key.toString().lowercase(Locale.getDefault())]
    } else {
      dtoKoap.shortText
    }
  }
}
