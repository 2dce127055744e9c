package integration

/** Where the debug console leads out of itself. */
interface OutRoute
