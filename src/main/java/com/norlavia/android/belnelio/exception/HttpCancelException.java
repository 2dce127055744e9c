/*
 * Wraps a cancellation cause with the message "request <request> was canceled" and exposes the
 * request publicly.
 */
package com.norlavia.android.belnelio.exception;

/**
 * Exception indicates that request was cancelled
 */
public class HttpCancelException extends HttpException {

  public final Object request;

  public HttpCancelException(Object request, Exception cause) {
    super("request " + request + " was canceled", cause);
    this.request = request;
  }
}
