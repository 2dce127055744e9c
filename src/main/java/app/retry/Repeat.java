/*
 * Runs a function over and over, passing each input and result through a Combiner to form the next
 * input.
 */
package app.retry;

public final class Repeat {
    public static <TInput, TResult, TException extends Throwable> TResult iterate(
            int iterations,
            TInput input,
            ThrowingFunction<TInput, TResult, TException> func,
            Combiner<TInput, TResult> combine) {

        // A count below one still calls the function once and never calls the combiner.
        if (iterations < 1) {
            return func.apply(input);
        }

        TResult result;

        // Example: iterations 3 with a combiner that never returns null gives three calls; the
        // last result is returned and the final combined input is dropped.
        do {
            result = func.apply(input);
            input = combine.combine(input, result);
        } while (input != null && --iterations >= 1);

        return result;
    }
}
