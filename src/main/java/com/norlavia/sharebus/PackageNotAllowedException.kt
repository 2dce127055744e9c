/*
 * IllegalArgumentException naming the requesting package and the package whose data was refused.
 */
package com.norlavia.sharebus

class PackageNotAllowedException(
    pkg: String,
    currentPkg: String,
) : IllegalArgumentException(
    "Your App with package $pkg does not have access to read data from the application with package $currentPkg."
)
