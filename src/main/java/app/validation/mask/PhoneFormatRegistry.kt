/*
 * Builds fixed lists of MaskedNumberValidator objects, each pairing a display mask with a regex
 * made of nested optional groups that end in $. This lets partially typed input match after any
 * character. validatorChain joins plateValidators and digitValidators in that order. It returns
 * the first validator whose regex fully matches the stripped text, with the text formatted by that
 * validator's mask.
 */
package app.validation.mask

import coordinator.Coordinator

/**
 * Registry: фасад для форматирования госномера по маске
 *
 * main responsibility: держит набор масок и валидаторов, отвечает за форматирование ввода
 * boundaries: состояние полей ввода, валидация, работа с новыми группами/фигурами
 *
 * что можно: расширять набор масок и валидаторов, подключать новые форматы номеров
 * что нельзя: управлять полями ввода, вносить бизнес-зависимость от UI
 */
class PhoneFormatRegistry : Coordinator {

  /**
   * Order matters because the chain takes the first full match. Letter-first input is tried first
   * as a letter, three digits, two letters and then two or three digits. Two letters with up to
   * five digits match the "## ### ##" entry, while a sixth digit only fits "## #### ##".
   * Digit-first input of up to four digits matches the "#### ## ##" entry.
   */
  val plateValidators = listOf(

    MaskedNumberValidator(
      PlateMaskData(
        mask = "# ### ## ##",
        regexText =
        "^[АаВвЕеКкМмНнОоРрСсТтУуХх]" +
        "(?:\\d" +
        "(?:\\d" +

        "(?:\\d" +
        "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]" +

        "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]" +
        "(?:\\d" +
        "(?:\\d" +

        "(?:\\d|\$)" +
        "|\$)" +
        "|\$)" +
        "|\$)|\$)|\$)|\$)|\$)" +
        "\$"
      )
    ),

    MaskedNumberValidator(
      DigitMaskData(
        mask = "#### ## ##",
        regexText =
        "^\\d(?:\\d" +
        "(?:\\d(?:\\d(?:" +

        "[АаВвЕеКкМмНнОоРрСсТтУуХх]" +

        "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]" +
        "(?:\\d(?:\\d|$)|$)" +
        "|$)|$)|$)|$)|$)$"
      )
    ),

    MaskedNumberValidator(
      LetterDigitMaskData(
        mask = "## ### ##",
        regexText = "^[АаВвЕеКкМмНнОоРрСсТтУуХх]"+
                "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]"+
                "(?:\\d"+
                "(?:\\d"+
                "(?:\\d"+
                "(?:\\d"+
                "(?:\\d|$)"+
                "|$)|$)|$)|$)|$)"+
                "$"
      )
    ),

    MaskedNumberValidator(
      LetterMaskData(
        mask = "## #### ##",
        regexText = "^[АаВвЕеКкМмНнОоРрСсТтУуХх](?:[АаВвЕеКкМмНнОоРрСсТтУуХх](?:\\d" +
                "(?:\\d" +
                "(?:\\d" +
                "(?:\\d" +
                "(?:\\d" +
                "(?:\\d" +
                "|\$)" +
                "|\$)" +
                "|\$)" +
                "|\$)" +
                "|\$)" +
                "|\$)" +
                "|\$)" +
                "\$"
      ,)
    )
  )

  /**
   * Groups:
   * 1) (?:^(?:[1-9](?:\d|$)))
   * 2) (?:^(?:\d(?:[1-9]|$)))
   * 2-1) (?:\d(?:\d|$))
   * 2-2) (?:[АаВвЕеКкМмНнОоРрСсТтУуХх](?:[АаВвЕеКкМмНнОоРрСсТтУуХх]|$))
   * 3) (\d(?:\d|$)(?:\d|$)(?:\d|$)(?:\d|$)(?:\d|$)|$)
   */
  val groupedValidators = listOf(
    MaskedNumberValidator(
      GroupedMaskData(
        mask = "## ## ######",
        regexText ="^" + "((?:" +

              "^(?:" +
              "[1-9]" +
              "(?:\\d" +
              "|$)" +
              ")" +
              ")" +
              "|" +

              "(?:^" +
              "(?:\\d" +
              "(?:[1-9]" +
              "|$)" +
              ")" +
              ")" +
              ")(" +

              "(?:\\d" +
              "(?:\\d" +
              "|$)" +
              ")" +
              "|" +

              "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]" +
              "(?:[АаВвЕеКкМмНнОоРрСсТтУуХх]" +
              "|$)" +
              ")" +
              "|$" +
              ")" +

              "(\\d" +
              "(?:\\d" +
              "|$)(?:\\d" +
              "|$)(?:\\d" +
              "|$)(?:\\d" +
              "|$)(?:\\d" +
              "|$)" +

              "|$" +
              ")" +

              "$"
      ),
    )
  )

  /**
   * Accepts one to ten digits once separators are stripped. Empty text never matches, because the
   * first digit is required.
   */
  val digitValidators = listOf(
    MaskedNumberValidator(
        DigitsOnlyMaskData(
        mask = "## ## ######",
        regexText =
        "^\\d" +
        "(?:\\d" +
        "(?:\\d" +
        "(?:\\d" +
        "(?:\\d" +

        "(?:\\d" +
        "(?:\\d" +
        "(?:\\d" +
        "(?:\\d" +

        "(?:\\d" +
        "|$)|$)|$)|$)|$)|$)|$)|$)|$)$"
      )
    )
  )
  /**
   * Worked example: "12345" fails every plate regex, because the "#### ## ##" one needs a letter
   * in fifth place, so the digits-only validator wins. Its dividers at positions 2 and 4 are
   * inserted from the end, giving "1234 5" and then "12 34 5". Input "12" instead matches the
   * "#### ## ##" entry first and stays "12", since no divider position is below its length. Empty
   * text matches nothing, so the chain returns null.
   */
  val validatorChain = NumberValidatorChain(
    numberValidators = plateValidators + digitValidators
  )
}
