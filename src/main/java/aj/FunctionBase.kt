package aj

/**
 * A function that reports its number of parameters.
 */
interface FunctionBase<out R> : ni.c_2<R> {
    /**
     * Number of parameters the function takes, such as 2 for a two-argument lambda.
     */
    val arity: Int
}
