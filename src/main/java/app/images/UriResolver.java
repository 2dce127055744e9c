/*
 * Picks a Uri by trying the mapper on the primary value, then the first alternate, then the
 * fallback, and returns the first non-null mapping.
 */
package app.images;

import android.net.Uri;

import app.io.UriMapper;

public abstract class UriResolver {
  public static <T> Uri resolveUri(final T primary, final T fallback, final T[] alternates, final UriMapper<T, Uri> mapper) {
    if (primary != null) {
      final Uri mapped = mapper.apply(primary);
      if (mapped != null) {
        return mapped;
      }
    }

    // Only the first alternate is tried; later entries are never mapped.
    if (alternates != null && alternates.length > 0 && alternates[0] != null) {
      final Uri mapped = mapper.apply(alternates[0]);
      if (mapped != null) {
        return mapped;
      }
    }

    if (fallback != null) {
      // Returned as mapped, so the result can still be null here.
      return mapper.apply(fallback);
    }

    return null;
  }
}
