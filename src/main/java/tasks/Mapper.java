package tasks;

/**
 * Turns a task's raw result into the value its subscriber receives.
 */
public interface Mapper<T, V> {
    V map(T task, V value);
}
