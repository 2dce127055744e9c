package integration

/** Hands the debug console the push client. */
interface PushClientProvider
