/*
 * Builds the driver-license add or edit screen in createView from the edit mode, optional document
 * and origin flag that newInstance writes into the arguments. The edit mode picks the layout and
 * the toolbar setup. One EditScreenRouter is shared by the document menu, the skip button binder
 * and the presenter, and one ProfileAnalyticsTracker is shared by the binder and the presenter.
 * Helper objects are created for what their constructors do and are not kept in fields. In EDIT
 * mode a missing document is reported and the screen navigates back before any input wiring
 * happens.
 */
package app.profile.edit2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dialog.FinesDialogController
import app.document.menu.DocumentMenuController
import app.license.edit.CheckFinesButtonController
import app.license.edit.LicenseEditPresenter
import app.license.edit.LicenseNumberInputField
import app.license.edit.ToolbarWithLogo
import app.payment2.EditMode
import app.profile.edit.EditScreenRouter
import app.profile.edit.ProfileAnalyticsTracker
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileLayouts
import app.profile.nav.ProfileMenus
import app.profile.nav.ProfileDependencies as ProfileScope
import com.norlavia.android.alrevio.AlrevioFragment
import focus.ServiceLocator
import documents.DriverLicenseDocument
import keyboard.KeyboardAdapter
import menu.MenuProvider
import app.profile.toolbar.ProfileNavigationController
import ru.mibevia.fines.profile.core.document.edit.ui.KeyboardEditInfoController
import app.documents.flow.RouterProvider as ProfileNavigator

/**
 * Module: фрагмент добавления и редактирования водительского удостоверения.
 *
 * main responsibility: coordinator - собирает presenter с навигацией и аналитикой
 * boundaries: никакой бизнес-логики, только сборка и навигация
 */
class EditDocumentFragment : AlrevioFragment() {

  /**
   * Resolved when the fragment object is constructed, so ProfileScope must already be registered
   * in ServiceLocator by then, including when the fragment is recreated.
   */
  private val profileScope: ProfileScope = ServiceLocator.get(ProfileScope::class.java)

  /** Coordinator: полный конструктор фрагмента */
  override fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Arguments written by newInstance always carry a mode. A missing or non-EditMode value throws
    // IllegalStateException through error() rather than falling back to a mode.
    val editMode = arguments?.getSerializable(EXTRA_EDIT_MODE) as? EditMode
      ?: error("EditMode is null!")
    // attachToRoot is false, so the view is only returned here and not added to container.
    val rootView = inflater.inflate(editModeLayoutRes(editMode), container, false)

    // Throws ClassCastException unless the host activity implements ProfileNavigator. This router
    // serves back navigation and is passed to the toolbar and menu controllers.
    val navigator = (requireActivity() as ProfileNavigator).getRouter()
    // This single router instance is shared by the document menu, the skip button binder and the
    // presenter.
    val profileEditRouter = EditScreenRouter(
      activityRouter(),
      profileScope.outRoute,
      countingActivityRequestFactory()
    )
    // Defaults to false when there are no arguments. It is only passed to DocumentMenuController,
    // so it matters only in EDIT mode.
    val openedFromDocuments = arguments?.getBoolean(EXTRA_FROM_DOCUMENTS) ?: false

    val toolbarView = rootView.findViewById<Toolbar>(ProfileIds.toolbar)
    val logoView = rootView.findViewById<ImageView>(ProfileIds.logo_view)
    // Requires an AppCompatActivity host, or the cast throws ClassCastException. The same ids are
    // looked up in whichever layout was inflated.
    val toolbar = ToolbarWithLogo(requireActivity() as AppCompatActivity, toolbarView, logoView)

    // Kept only for its init block, which configures the toolbar for this mode.
    ToolbarConfigurator(toolbar, editMode)
    ProfileNavigationController(toolbar, navigator)

    // Null in the add modes, because newInstance defaults it to null, and it is then passed on as
    // the presenter's numberInfo. Only EDIT mode rejects null below.
    val document = arguments?.getSerializable(EXTRA_DOCUMENT) as? DriverLicenseDocument
    // Shared by the skip button binder and the presenter.
    val analyticsTracker = ProfileAnalyticsTracker(profileScope.analyticsContainer, editMode)

    // В режиме редактирования меню документа управляется через DocumentMenuController.
    if (editMode == EditMode.EDIT) {
      // Editing cannot proceed without a document. The error is reported, the navigator goes back,
      // and the bare inflated view is returned with no field, keyboard, skip button or presenter
      // wired.
      if (document == null) {
        profileScope.errorTracker.report(IllegalArgumentException("License is null!"))
        navigator.goBack()
        return rootView
      }

      val menuProvider = MenuProvider(ProfileMenus.document_edit)
      // The menu controller exists only in EDIT mode. Its remove dialog gets its own
      // "remove_dialog" state key, separate from the key-less stateRegistry() that the presenter
      // receives.
      DocumentMenuController(
        openedFromProfile = openedFromDocuments,
        document = document,
        menuWidget = menuProvider,
        menuHost = optionsMenuHost(),
        removeDialogWidget = FinesDialogController(
          rootView.context,
          stateRegistry("remove_dialog"),
          dialogRegistry()
        ),
        documentEditRouter = profileEditRouter,
        documentRepository = profileScope.documentsRepository,
        documentInvalidator = profileScope.documentCacheInvalidator,
        syncInteractor = profileScope.syncUseCase,
        profileRouter = navigator
      )
    }

    // The validators from profileScope decide what this field accepts. The field goes to the
    // keyboard controller, not to the presenter directly.
    val licenseNumberField = LicenseNumberInputField(
      rootView.findViewById(ProfileIds.license_number_edit),
      profileScope.driverLicenseValidators
    )
    // Receives viewLifecycle together with the keyboard adapter and the field. The presenter
    // reaches the field only through this controller.
    val keyboardController = KeyboardEditInfoController(
      KeyboardAdapter(rootView.findViewById(ProfileIds.keyboard_view)),
      licenseNumberField,
      viewLifecycle
    )
    // Kept only for its init block, which installs the skip button click listener.
    SkipButtonBinder(
      ButtonClickWidget(rootView.findViewById(ProfileIds.skip_button)),
      profileEditRouter,
      analyticsTracker
    )
    // The result is not stored. It receives the editMode, the possibly null document and the
    // shared router and tracker assembled above.
    LicenseEditPresenter(
      numberInfo = document,
      licenseEditWidget = CheckFinesButtonController(rootView.findViewById(ProfileIds.license_check_fines_button)),
      editInfoController = keyboardController,
      licenseRepository = profileScope.driverLicenseRepository,
      syncInteractor = profileScope.syncUseCase,
      documentEditRouter = profileEditRouter,
      analyticsController = analyticsTracker,
      documentCacheInvalidator = profileScope.documentCacheInvalidator,
      stateRegistry = stateRegistry(),
      editMode = editMode
    )

    return rootView
  }

  /**
   * ADD_FIRST maps to the add-first layout, and EDIT or any other mode maps to the edit layout.
   */
  private fun editModeLayoutRes(editMode: EditMode): Int = when (editMode) {
    EditMode.ADD_FIRST -> ProfileLayouts.fragment_add_first_document
    else -> ProfileLayouts.fragment_edit_document
  }

  companion object {
    private const val EXTRA_EDIT_MODE = "extra_edit_mode"
    private const val EXTRA_DOCUMENT = "extra_document"
    private const val EXTRA_FROM_DOCUMENTS = "extra_from_documents"

    /**
     * document defaults to null and fromDocuments has no default. These three keys are the ones
     * createView reads back.
     */
    fun newInstance(editMode: EditMode, document: DriverLicenseDocument? = null, fromDocuments: Boolean): EditDocumentFragment =
      EditDocumentFragment().apply {
        arguments = Bundle().apply {
          putSerializable(EXTRA_EDIT_MODE, editMode)
          putSerializable(EXTRA_DOCUMENT, document)
          putBoolean(EXTRA_FROM_DOCUMENTS, fromDocuments)
        }
      }
  }
}
