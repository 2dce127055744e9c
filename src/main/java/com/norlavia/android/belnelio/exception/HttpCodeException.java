/*
 * Subclass of HttpException that adds no fields or constructors.
 */
package com.norlavia.android.belnelio.exception;

public class HttpCodeException extends HttpException {
}
