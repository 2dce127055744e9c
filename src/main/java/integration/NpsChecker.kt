package integration

/** Lets the debug console check the NPS survey. */
interface NpsChecker
