package com.norlavia.android.belnelio.exception;

/**
 * A request that could not be sent or answered: network failure, cancellation, bad status or an
 * error reported by the server.
 */
public class HttpException extends Exception {

  public HttpException() {
  }

  public HttpException(String message) {
    super(message);
  }

  public HttpException(Throwable cause) {
    super(cause);
  }

  public HttpException(String message, Throwable cause) {
    super(message, cause);
  }
}
