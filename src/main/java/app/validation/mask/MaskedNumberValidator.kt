package app.validation.mask

/**
 * Module: валидация и форматирование строк по указанной маске
 *
 * main responsibility:
 * matching text to mask, text formatting
 *
 * works with [MaskValidationData] to build mathing text
 */

class MaskedNumberValidator(
  val validationData: MaskValidationData,
) {

  /** символы-разделители, которые удаляются из текста перед проверкой */
  private val stripRegex = "[-_() ]"

  /**
   * position - количество символов '#' маски перед разделителем
   * symbol - symbols (such as '-' etc.) which should be added to formatted text
   */
  private val dividers = ArrayList<Divider>()

  init {
    // Dividers depend only on the mask and are built once, before formatText can run.
    rebuildDividers()
  }

  /**
   * строит массив делиторов
   * position - позиция, после которой нужно вставить делитер
   * */
  //TODO убрать char перенести все на string
  private fun rebuildDividers() {
    dividers.clear()
    var position = 0
    validationData
      .mask
      .toCharArray()
      .forEach { char: Char ->
        if (char != '#') {
          // Example: mask "# ### ## ##" yields dividers at positions 1, 4 and 6, each a space.
          dividers.add(Divider(position, char.toString()))
        } else {
          position++
        }
      }
  }

  /**
   * проверяет комбинацию нового текста и введенного ранее на соответствие текущей маске
   */
  private fun matchesWithSuffix(
    s: String?,
    c: Char,
  ) =
    s?.let(::stripFormatting)
      ?.let { strippedText ->
        validationData.validatePattern
          .matcher(strippedText + c)
          .matches()
      } ?: true

  /**
   * Only '-', '_', '(', ')' and space are removed; any other character reaches the pattern
   * unchanged.
   */
  private fun stripFormatting(s: String) = s
    .replace(stripRegex.toRegex(), "")

  /** форматирует строку с текстом
   * @param inputText - текст, в который надо добавить делиторы для достижения заданной маски
   * Возвраащет строку с добавленными делиторами до достижения максимальной длинны входной строки
   * Если у маски остался не использованный "хвост" делиторов
   * он не добавляется
   */
  fun formatText(inputText: String): String {
    val completedText = StringBuilder(stripFormatting(inputText))
    // вставка с конца, чтобы не сдвигать позиции следующих разделителей
    dividers.reversed().forEach { divider ->
      if (divider.position < completedText.length) {
        // Dividers at or beyond the text length are skipped, so "А1" becomes "А 1" with no
        // trailing space, and "А123ВС456" becomes "А 123 ВС 456".
        completedText.insert(divider.position, divider.symbol)
      }
    }

    return completedText.toString()
  }

  /**
   *
   * Returns true if this text matches the mask.
   * null is checked as an empty text.
   *
   */
  fun matchesFully(
    s: String?,
  ): Boolean {
    val formattedText = s?.let(::stripFormatting) ?: ""
    // The whole stripped text must match, so whether a prefix counts depends on the pattern alone.
    return validationData.validatePattern.matcher(formattedText).matches()
  }

  /**
   * проверяет, можно ли дописать к тексту цифру
   */
  fun isValidPartial(
    s: String?,
  ) = matchesWithSuffix(
    s = s,
    c = '1'
  )

  /**
   * проверяет, можно ли дописать к тексту букву
   */
  fun isValidComplete(
    s: String?,
  ) = matchesWithSuffix(
    s = s,
    c = '\u0410'
  )

  /**
   * returns
   * true if number length is >= mask length and false otherwise
   * */
  fun hasMinimumLength(
    s: String?,
  ): Boolean {
    val currentLength = s?.let(::stripFormatting)
                          ?.length
                        ?: 0

    // Mask spaces are stripped too, so "## ## ######" requires ten characters and "# ### ## ##"
    // eight.
    val maskLength = stripFormatting(validationData.mask)
      .length
    return currentLength >= maskLength
  }
}
