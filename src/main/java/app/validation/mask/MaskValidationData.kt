package app.validation.mask

import java.util.regex.Pattern

/**
 * базовый класс данных валидации по маске
 * */
sealed class MaskValidationData(
    open val mask: String,
    regexText: String
) {

  /**
   * Compiled once per instance; invalid regexText throws during construction.
   */
  val validatePattern: Pattern = Pattern.compile(regexText)
}
