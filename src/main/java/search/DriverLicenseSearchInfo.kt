package search

/** Looks a saved driver licence up by its number. */
data class DriverLicenseSearchInfo(val licenseNumber: String) : SearchInfo()
