package com.norlavia.android.pushclient.migration

/** The legacy push server refused to unregister the old token (belvadex.BelvaDex). */
class MigrationException(message: String) : Exception(message)
