package app.http;

/**
 * Turns a field value into request params. ConverterRegistry picks the first converter whose
 * supports() accepts the value's class.
 */
public interface Converter<T> {

  boolean supports(Class type);

  Request.Param[] convert(ConverterRegistry converters, String paramName, T value);
}
