/*
 * IllegalArgumentException whose message names the incompatible type.
 */
package com.norlavia.sharebus

class NotCompatibleTypeException(
    typeName: String,
) : IllegalArgumentException("Type $typeName is not compatible!")
