package aj

import java.io.Serializable

/**
 * Base class for lambdas of a given arity.
 */
abstract class l_2<R>(override val arity: Int) : FunctionBase<R>, Serializable {
    /**
     * Text form comes from w_2.g rather than the default object identity.
     */
    override fun toString(): String {
        return w_2.g(this)
    }
}
