package app.validation.mask

//TODO нужен рефакторинг
/**
 * Module: цепочка форматтеров.
 * В неё будут всыпаться валидаторы и будет происходить форматирование
 *
 * как это работает:
 * в [numberValidators] помещаются валидаторы.
 * как только паттерн становится полностью валидным то дальше проверки прерываются.
 */
class NumberValidatorChain(
  private val numberValidators: List<MaskedNumberValidator>
) {

  fun validate(text: String): ValidateFormatterResult? {
    // List order is priority: the first fully matching validator wins; no match or an empty list
    // yields null.
    val validator = numberValidators.firstOrNull { it.matchesFully(text) }
                    ?: return null

    return ValidateFormatterResult(
      formedText = validator.formatText(text),
      validationData = validator.validationData
    )
  }
}
