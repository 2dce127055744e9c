package app.notification3

/** A scope the app builds once and keeps for its components (AppScopes holds them). */
interface Scope
