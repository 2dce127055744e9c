/*
 * The function that Repeat.iterate applies once per round.
 */
package app.retry;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input);
}
