package com.norlavia.android.pushclient.exception

/**
 * The push system could not give a token; the subclasses name the reasons a retry will not fix.
 */
open class PushClientException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)

class BlacklistedDeviceException : PushClientException("device is blacklisted")

class UnsupportedDeviceException : PushClientException("push is not supported on this device")

class BadGoogleAccountException : PushClientException("Google account authentication failed")

class NoGoogleAccountException : PushClientException("no Google account on the device")

class TooManyRegistrationsException(packagesCount: Int) :
    PushClientException("too many registrations, $packagesCount launcher apps installed")
