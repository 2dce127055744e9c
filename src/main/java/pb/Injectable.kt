package pb

/** Marks a component the service locator hands out. */
interface Injectable
