package app.rateapp

/** The step of the rate-app dialog: the first question, "rate in the store now", or "write to us". */
enum class RateAppState { STATE_RATE, STATE_RATE_NOW, STATE_FEEDBACK }
