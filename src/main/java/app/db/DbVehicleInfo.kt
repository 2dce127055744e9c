/*
 * Value holder for one stored vehicle record. Equality and hash cover all four fields: car number,
 * sor number, validity flag and insertion time. So two records with equal numbers but different
 * insertion times are unequal.
 */
package app.db

class DbVehicleInfo(
    val carNumber: String,
    val sorNumber: String,
    val isValid: Boolean,
    val insertionTime: Long
) {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbVehicleInfo) return false
        
        if (carNumber != other.carNumber) return false
        if (sorNumber != other.sorNumber) return false
        if (isValid != other.isValid) return false
        if (insertionTime != other.insertionTime) return false
        
        return true
    }
    
    /**
     * Mixes the fields with the multiplier 31, in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = carNumber.hashCode()
        result = 31 * result + sorNumber.hashCode()
        result = 31 * result + (if (isValid) 1 else 0)
        result = 31 * result + insertionTime.hashCode()
        return result
    }
    
    override fun toString(): String = 
        "DBVehicleInfo(carNumber=$carNumber, sorNumber=$sorNumber, isValid=$isValid, insertionTime=$insertionTime)"

    companion object
}
