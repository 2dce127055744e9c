package app.storage

interface FlagStorage {

    fun isSet(key: String): Boolean

    fun isCleared(key: String): Boolean

    fun isPending(key: String): Boolean

    fun isDone(key: String): Boolean

    /**
     * Only getValue accepts a null key. The flag checks need one.
     */
    fun getValue(key: String?): String?
}
