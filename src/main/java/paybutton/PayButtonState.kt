package paybutton

/** What the pay button of the fine details shows. */
enum class PayButtonState {
    /** No paid mark: the button offers to pay the fine. */
    HIDDEN,
}
