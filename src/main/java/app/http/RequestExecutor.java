package app.http;

import com.norlavia.android.belnelio.exception.HttpException;

import app.image.BodyConverter;

/**
 * Sends a prepared request and returns its response; it may throw HttpException on failure.
 */
public interface RequestExecutor {

  HttpResponse execute(Object query, PreparedRequest request, ProgressListener options, BodyConverter converter) throws HttpException;

}
