package app.inject;

public final class Preconditions {

    /**
     * Throws IllegalStateException naming the class when a required binding is null.
     */
    public static <T> void requireBound(T obj, Class<T> cls) {
        if (obj == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    /**
     * @param obj Argument to check
     * @return {@code obj} if non-null
     * @throws NullPointerException if {@code obj} is null
     */
    public static <T> T requireInstance(T obj) {
        // getClass throws NullPointerException on null; its result is unused.
        obj.getClass();
        return obj;
    }

    /**
     * Same as {@link #requireInstance(Object)} but with additional message.
     *
     * @param obj Argument to check
     * @return {@code obj} if non-null
     * @throws NullPointerException if {@code obj} is null
     */
    public static <T> T requireNonNull(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }

        return obj;
    }
}
