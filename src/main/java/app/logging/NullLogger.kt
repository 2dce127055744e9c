package app.logging

import push.sync.Logger

/** Drops every line. */
class NullLogger : Logger {
    override fun log(message: String) = Unit
}
