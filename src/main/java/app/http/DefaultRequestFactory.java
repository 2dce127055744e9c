/*
 * Turns an annotated request object into a PreparedRequest in one pass. createRequest takes the
 * HTTP method and path template from the runtime class. It then reads every instance field of that
 * class and of each superclass. Each value goes, by its annotation, into query params, form
 * params, headers, a single body string, path substitutions or file parts. Query and form values
 * pass through addParams, which asks the shared ConverterRegistry for a converter. Everything is
 * then set on the caller's RequestBuilder, which builds the request.
 */
package app.http;

import com.norlavia.android.belnelio.annotation.Body;
import com.norlavia.android.belnelio.annotation.CompressionSpecs;
import com.norlavia.android.belnelio.annotation.FormParam;
import com.norlavia.android.belnelio.annotation.GET;
import com.norlavia.android.belnelio.annotation.Header;
import com.norlavia.android.belnelio.annotation.ImageSpecs;
import com.norlavia.android.belnelio.annotation.Multipart;
import com.norlavia.android.belnelio.annotation.MultipartFile;
import com.norlavia.android.belnelio.annotation.POST;
import com.norlavia.android.belnelio.annotation.PUT;
import com.norlavia.android.belnelio.annotation.Path;
import com.norlavia.android.belnelio.annotation.Query;
import com.norlavia.android.belnelio.annotation.RotationSpecs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.params.Params;
import push.sync.Logger;

/**
 * Reads a request object's annotations: the class's GET/POST/PUT path (with its {name}
 * placeholders filled from the Path fields) is resolved against the object's base URL; Query,
 * FormParam, Header, Body and MultipartFile fields of the class and its superclasses fill the
 * builder. Arrays and collections become one param per element; null values are left out.
 */
public class DefaultRequestFactory implements RequestFactory {

  private final Logger logger;
  private final ConverterRegistry converters =
      new ConverterRegistry(Collections.<Converter>emptyList());

  public DefaultRequestFactory() {
    this(null);
  }

  public DefaultRequestFactory(Logger logger) {
    this.logger = logger;
  }

  @Override
  public PreparedRequest createRequest(Object query, RequestBuilder builder) {
    // Checked in the order GET, POST, PUT, so a class carrying more than one is sent with the
    // first found.
    Class<?> type = query.getClass();
    String method;
    String path;
    if (type.isAnnotationPresent(GET.class)) {
      method = "GET";
      path = type.getAnnotation(GET.class).value();
    } else if (type.isAnnotationPresent(POST.class)) {
      method = "POST";
      path = type.getAnnotation(POST.class).value();
    } else if (type.isAnnotationPresent(PUT.class)) {
      method = "PUT";
      path = type.getAnnotation(PUT.class).value();
    } else {
      throw new IllegalArgumentException(type.getName() + " has no GET, POST or PUT annotation");
    }

    Params queryParams = new Params();
    Params bodyParams = new Params();
    Map<String, List<String>> headers = new LinkedHashMap<>();
    List<PartData> files = new ArrayList<>();
    // Stays null unless a Body field holds a value; with several, the last one read wins, and
    // subclass fields are read before superclass fields.
    String body = null;

    // Runs from the runtime class up to, but not including, Object, so annotated fields inherited
    // from any superclass count too.
    for (Class<?> cls = type; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
      for (Field field : cls.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        Object value = read(field, query);
        // Only the first annotation in this chain counts: a field marked both Query and Header
        // becomes only a query param.
        if (field.isAnnotationPresent(Query.class)) {
          addParams(queryParams, name(field.getAnnotation(Query.class).value(), field), value);
        } else if (field.isAnnotationPresent(FormParam.class)) {
          addParams(bodyParams, name(field.getAnnotation(FormParam.class).value(), field), value);
        } else if (field.isAnnotationPresent(Header.class)) {
          if (value != null) {
            String header = name(field.getAnnotation(Header.class).value(), field);
            // Two fields naming the same header add to one list in reading order, e.g. X: [a, b].
            List<String> values = headers.get(header);
            if (values == null) {
              values = new ArrayList<>();
              headers.put(header, values);
            }
            values.add(String.valueOf(value));
          }
        } else if (field.isAnnotationPresent(Body.class)) {
          if (value != null) {
            body = String.valueOf(value);
          }
        } else if (field.isAnnotationPresent(Path.class)) {
          // Every {name} occurrence is replaced, and a null value writes the text null into the
          // path. E.g. /users/{id} with id 7 becomes /users/7; a placeholder with no matching
          // field stays as it is.
          path = path.replace("{" + field.getAnnotation(Path.class).value() + "}", String.valueOf(value));
        } else if (field.isAnnotationPresent(MultipartFile.class) && value != null) {
          // The part is named after the field itself; each spec annotation is null when the field
          // lacks it.
          files.add(new PartData(field.getName(), null, value,
              field.getAnnotation(MultipartFile.class).type(),
              field.getAnnotation(ImageSpecs.class),
              field.getAnnotation(CompressionSpecs.class),
              field.getAnnotation(RotationSpecs.class)));
        }
      }
    }

    String baseUrl = query instanceof BaseUrlProvider ? ((BaseUrlProvider) query).getBaseUrl() : "";
    builder.setMethod(method);
    // URI.resolve drops the base's last segment unless it ends in a slash. A base ending in /api/
    // with path v1/x gives .../api/v1/x, while a base ending in /api gives .../v1/x. A path
    // starting with / replaces the base's whole path.
    builder.setUrl(baseUrl.isEmpty() ? path : URI.create(baseUrl).resolve(path).toString());
    builder.setQueryParams(queryParams);
    builder.setBodyParams(bodyParams);
    builder.setHeaders(headers);
    // Files are gathered for any class but reach the builder only when the class is marked
    // Multipart.
    if (type.isAnnotationPresent(Multipart.class)) {
      builder.setFiles(files);
    }
    if (body != null) {
      builder.setBody(body);
    }

    PreparedRequest request = builder.build();
    if (logger != null) {
      logger.log(request.getMethod() + " " + request.getUrl());
    }
    return request;
  }

  private void addParams(Params params, String name, Object value) {
    if (value == null) {
      return;
    }
    // Chosen by the value's runtime class, not the field's declared type; the registry is passed
    // to the converter as well.
    Converter converter = converters.findConverter(value.getClass());
    params.addParams(converter.convert(converters, name, value));
  }

  private static String name(String annotated, Field field) {
    return annotated.isEmpty() ? field.getName() : annotated;
  }

  /**
   * setAccessible lets private fields be read; an IllegalAccessException is rethrown unchecked,
   * naming the field.
   */
  private static Object read(Field field, Object target) {
    try {
      field.setAccessible(true);
      return field.get(target);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Can't read " + field, e);
    }
  }
}
