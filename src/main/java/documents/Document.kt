package documents

import java.io.Serializable

/** A saved document whose fines are looked up: a vehicle or a driver licence. Passed in bundles as Serializable. */
interface Document : Serializable {
    val number: String
}
