package permissions3;

/**
 * Интерфейс слушателя, на который возвращается результат.
 * @param <T> тип возвращаемого результата.
 */
public interface Callback<T> {

    /**
     * Called with the result, of type T.
     */
    void onResult(T result);

}
