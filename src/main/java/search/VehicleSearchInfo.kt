package search

/**
 * Search criteria for a vehicle: both numbers together identify the document.
 */
data class VehicleSearchInfo(val carNumber: String, val sorNumber: String) : SearchInfo()
