package com.norlavia.android.belnelio.exception;

/**
 * A file part of a multipart request could not be read or encoded.
 */
public class HttpFileNotFoundException extends HttpException {

  public HttpFileNotFoundException(String message) {
    super(message);
  }
}
