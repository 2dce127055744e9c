/*
 * Built-in converters that turn a value into an array of Request.Param under a given name. A
 * Request value is flattened into its own params, collections and arrays give one param per
 * element, and maps recurse through the registry. Any other value becomes a single param, or none
 * when it is null.
 */
package app.http;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.params.ParamBuilder;

class Converters {
  
  /**
   * Each nested param keeps its attributes and value but is rebuilt with the outer paramName: a
   * Request holding two params under "user" yields two params both built with "user".
   */
  public static final Converter<Request> objectConverter = new Converter<Request>() {
    @Override
    public boolean supports(Class type) {
      return Request.class.isAssignableFrom(type);
    }

    @Override
    public Request.Param[] convert(ConverterRegistry converters, String paramName, Request value) {
      Request.Param[] requestParams = value.getParams();
      Request.Param[] params = new Request.Param[requestParams.length];

      for (int i = 0, len = params.length; i < len; i++) {
        params[i] = new ParamBuilder(paramName, false)
          .attributes(requestParams[i].getAttributes())
          .value(requestParams[i].value());
      }

      return params;
    }
  };

  public static final Converter<Collection> collectionConverter = new Converter<Collection>() {
    @Override
    public boolean supports(Class type) {
      return Collection.class.isAssignableFrom(type);
    }

    @Override
    public Request.Param[] convert(ConverterRegistry converters, String paramName, Collection value) {
      // The array is sized from size() and filled in iteration order; null elements are passed on
      // as values and are not dropped here.
      Request.Param[] params = new Request.Param[value.size()];

      int i = 0;
      for (Object element : value) {
        // An element is not converted further: a nested list inside ["a", ["b"]] becomes one param
        // whose value is the inner list.
        params[i] = new ParamBuilder(paramName, true)
          .value(element);

        i++;
      }

      return params;
    }
  };

  public static final Converter<Object> arrayConverter = new Converter<Object>() {
    @Override
    public boolean supports(Class type) {
      return type.isArray();
    }

    @Override
    public Request.Param[] convert(ConverterRegistry converters, String paramName, Object value) {
      // java.lang.reflect.Array works on primitive arrays too, boxing each element: int[]{1, 2}
      // gives two params with values 1 and 2.
      Request.Param[] params = new Request.Param[Array.getLength(value)];

      for (int i = 0; i < Array.getLength(value); i++) {
        params[i] = new ParamBuilder(paramName, true)
          .value(Array.get(value, i));
      }

      return params;
    }
  };

  public static final Converter<Map<Object, Object>> mapConverter = new Converter<Map<Object, Object>>() {
    @Override
    public boolean supports(Class type) {
      return Map.class.isAssignableFrom(type);
    }

    @Override
    public Request.Param[] convert(ConverterRegistry converters, String paramName, Map<Object, Object> value) {
      List<Request.Param> allParams = new ArrayList<Request.Param>();

      for (Map.Entry<Object, Object> entry : value.entrySet()) {
        Object mapValue = entry.getValue();

        // A null entry value makes getClass throw NullPointerException, and a null key fails in
        // toString in the same way.
        Converter converter = converters.findConverter(mapValue.getClass());
        // The entry key names the inner conversion, but the loop below rebuilds every result under
        // the outer paramName, keeping only attributes and value.
        Request.Param[] params = converter.convert(converters, entry.getKey().toString(), mapValue);

        for (Request.Param param : params) {
          allParams.add(new ParamBuilder(paramName, false)
            .attributes(param.getAttributes())
            .value(param.value()));
        }
      }

      return allParams.toArray(new Request.Param[allParams.size()]);
    }
  };

  public static final Converter<Object> defaultConverter = new Converter<Object>() {
    @Override
    public boolean supports(Class type) {
      // Accepts every class, so the registry must keep this converter last, or it would hide every
      // converter after it.
      return true;
    }

    @Override
    public Request.Param[] convert(ConverterRegistry converters, String paramName, Object value) {
      // A null value yields no params at all, so the parameter is left out of the request.
      if (value == null) {
        return new Request.Param[0];
      }

      return new Request.Param[]{
          new ParamBuilder(paramName, false).value(value)
      };
    }
  };
}
