/*
 * Produces the next input from the current input and its result; returning null makes
 * Repeat.iterate stop.
 */
package app.retry;

public interface Combiner<TInput, TResult> {
    TInput combine(TInput input, TResult result);
}
