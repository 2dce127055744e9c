/*
 * Drives navigation between the profile and document screens by swapping fragments in one
 * container and finishing the hosting activity when nothing is left to pop. Add and edit requests
 * pick a vehicle or driver-license screen, either by DocumentType or by the document's concrete
 * class, and push it onto the back stack. Adding a first document replaces the container without a
 * back-stack entry. goBack pairs with these pushes: it pops while more than one entry remains and
 * otherwise hands off to the ActivityRouter.
 */
package app.documents.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.activityresult.ActivityRouter
import profile.ProfileFragment as ProListFragment
import app.payment2.DocumentType
import app.payment2.EditMode
import app.profile.ProfileFragment
import app.profile.edit2.EditDocumentFragment as DriverLicenseDocumentFragment
import app.profile.edit.EditDocumentFragment as VehicleDocumentFragment
import documents.DriverLicenseDocument
import documents.VehicleDocument
import documents.Document
import app.documents.DocumentSelectionListener as ProfileNavigator

class DocumentRouter(
    private val activityRouter: ActivityRouter,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : ProfileNavigator {

    fun openCards() {
        pushFragment(ProfileFragment.newInstance())
    }

    fun openDocumentList() {
        pushFragment(ProListFragment.create())
    }

    override fun openAddAnotherDocument(documentType: DocumentType, isFromDocumentsList: Boolean) {
        val fragment = when (documentType) {
            DocumentType.VEHICLE -> VehicleDocumentFragment.newInstance(
                EditMode.ADD_ANOTHER,
                fromDocuments = isFromDocumentsList,
                skipOnboard = false
            )
            DocumentType.DRIVER_LICENSE -> DriverLicenseDocumentFragment.newInstance(
                EditMode.ADD_ANOTHER,
                fromDocuments = isFromDocumentsList
            )
        }
        pushFragment(fragment)
    }

    /**
     * Dispatch is on the runtime class, so any Document other than the two handled subclasses
     * throws IllegalArgumentException instead of navigating.
     */
    override fun openEditDocument(document: Document, isFromDocumentsList: Boolean) {
        val fragment = when (document) {
            is VehicleDocument -> VehicleDocumentFragment.newInstance(
                EditMode.EDIT,
                document,
                fromDocuments = isFromDocumentsList,
                skipOnboard = false
            )
            is DriverLicenseDocument -> DriverLicenseDocumentFragment.newInstance(
                EditMode.EDIT,
                document,
                fromDocuments = isFromDocumentsList
            )
            else -> throw IllegalArgumentException("Document '${document::class.java}' is not supported")
        }
        pushFragment(fragment)
    }

    override fun openAddFirstDocument(documentType: DocumentType, isSkipOnBoards: Boolean) {
        val fragment = when (documentType) {
            DocumentType.VEHICLE -> VehicleDocumentFragment.newInstance(
                EditMode.ADD_FIRST,
                fromDocuments = false,
                skipOnboard = isSkipOnBoards
            )
            DocumentType.DRIVER_LICENSE -> DriverLicenseDocumentFragment.newInstance(
                EditMode.ADD_FIRST,
                fromDocuments = false
            )
        }
        // Committed without addToBackStack, so this screen adds no entry that goBack could later
        // pop.
        replaceFragment(fragment)
    }

    override fun goBack() {
        if (hasBackStack()) {
            // Popping after state is saved would throw, so in that case the back press is dropped
            // and the activity is not finished either.
            if (!fragmentManager.isStateSaved) {
                fragmentManager.popBackStack()
            }
        } else {
            activityRouter.finishActivity()
        }
    }

    private fun pushFragment(fragment: Fragment) {
        fragmentManager
            .beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun replaceFragment(fragment: Fragment) {
        fragmentManager
            .beginTransaction()
            .replace(containerId, fragment)
            .commit()
    }

    /**
     * The count must be above one, not zero: with exactly one entry, for example after a single
     * pushFragment, goBack finishes the activity instead of popping back to an empty container.
     */
    private fun hasBackStack(): Boolean = fragmentManager.backStackEntryCount > 1

}
