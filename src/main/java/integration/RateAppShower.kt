package integration

/** Lets the debug console show the rate-app prompt. */
interface RateAppShower
