package sharebus

/**
 * The answer of one read from a sibling app: data when it answered (value null when it holds none),
 * error when the read failed.
 */
class SharedResult<T : Any>(val data: SharedData<T>?, val error: Throwable?)

class SharedData<T : Any>(val value: T?)
