/*
 * Gives one entry point over the vehicle and driver-license repositories by choosing a delegate
 * from the runtime type of the argument.
 */
package search

import documents.Document
import documents.DriverLicenseDocument
import documents.VehicleDocument

class DocumentRepository(
    vehicleInfoRepository: VehicleRepository,
    driverLicenseRepository: DriverLicenseRepository
) : DocumentStore<Document>,
    DocumentSearcher<Document, SearchInfo> {

    private val vehicleRepository = vehicleInfoRepository
    private val driverLicenseRepository = driverLicenseRepository

    /**
     * SearchInfo is sealed, so this when covers every subtype without an else branch.
     */
    override fun search(searchData: SearchInfo): Document? {
        return when (searchData) {
            is VehicleSearchInfo -> vehicleRepository.search(searchData)
            is DriverLicenseSearchInfo -> driverLicenseRepository.search(searchData)
        }
    }

    /**
     * The when has no else branch, so a document that is neither subtype is ignored with no error;
     * update does the same.
     */
    override fun remove(document: Document) {
        when (document) {
            is VehicleDocument -> vehicleRepository.remove(document)
            is DriverLicenseDocument -> driverLicenseRepository.remove(document)
        }
    }

    override fun update(document: Document) {
        when (document) {
            is VehicleDocument -> vehicleRepository.update(document)
            is DriverLicenseDocument -> driverLicenseRepository.update(document)
        }
    }

    /**
     * The two delegate counts are summed, so each delegate's own choice between memory and storage
     * applies separately.
     */
    override fun count(): Int = vehicleRepository.count() + driverLicenseRepository.count()

    /**
     * The merged list is sorted with the newest document first.
     */
    override fun getAll() = (vehicleRepository.getAll() + driverLicenseRepository.getAll()).sortedWith(
        DocumentTimeComparator()
    )

    // Orders documents newest first.
    internal class DocumentTimeComparator<T> : Comparator<T> {

        // The arguments are swapped to get descending order: timestamps 100 and 200 give
        // 200.compareTo(100) = 1, so the 200 document sorts first. Both casts throw if an element
        // is not a SearchableDocument.
        override fun compare(o1: T, o2: T): Int {
            return (o2 as SearchableDocument).timestamp.compareTo((o1 as SearchableDocument).timestamp)
        }

    }

}
