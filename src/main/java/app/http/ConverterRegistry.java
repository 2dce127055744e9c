/*
 * Picks a Converter for a value's class by asking each converter in order and remembering the
 * first one that accepts each class. The caller's converters come first, so they win for any type
 * they support. The built-ins follow, and defaultConverter, which accepts every type, is last.
 */
package app.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
  private final List<Converter> converters;
  private final Map<Class<?>, Converter> converterCache;

  public ConverterRegistry(List<Converter> converters) {
    this.converters = new ArrayList<>(converters);
    this.converters.add(Converters.objectConverter);
    this.converters.add(Converters.collectionConverter);
    this.converters.add(Converters.arrayConverter);
    this.converters.add(Converters.mapConverter);
    this.converters.add(Converters.defaultConverter);

    // Starts sized to the converter count and grows by one entry for each new class that is looked
    // up.
    converterCache = new HashMap<>(this.converters.size());
  }

  public Converter findConverter(Class<?> valueCls) {
    // On a cache hit the scan is skipped: an ArrayList resolved once to collectionConverter
    // returns it directly next time.
    Converter found = converterCache.get(valueCls);
    if (found != null) {
      return found;
    }

    for (Converter converter : converters) {
      if (converter.supports(valueCls)) {
        converterCache.put(valueCls, converter);
        return converter;
      }
    }

    throw new IllegalArgumentException("no converter found for type = " + valueCls);
  }
}
