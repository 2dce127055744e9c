package app.validation.mask

/**
 * Module: результат валидации и форматирования люблого
 * номера или серии
 */
data class ValidateFormatterResult(
  val formedText: String,
  val validationData: MaskValidationData,
)
