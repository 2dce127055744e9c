package photopicker

/**
 * Labels are shown verbatim as titles; they are not localized resources.
 */
enum class PickAction(val label: String) {
    CAMERA("Камера"),
    GALLERY("Галерея");
}
