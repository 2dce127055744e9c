package state

/** One area's state (documents, fine search, koap, payment) kept by the debug component. */
interface ValueState

class ValueStateImpl : ValueState
