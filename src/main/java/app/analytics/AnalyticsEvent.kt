package app.analytics

/** An event for the analytics container, which routes it by its class. */
interface AnalyticsEvent
