/*
 * Hosts the profile screens in one fragment container. onCreate builds a DocumentRouter over that
 * container and exposes it to RouterProvider callers through getRouter. It passes the launch
 * extras to StartRouteHandler, along with whether this is a fresh start.
 */
package ru.mibevia.fines.profile.ui

import android.os.Bundle

import com.norlavia.android.alrevio.AlrevioActivity

import app.documents.DocumentSelectionListener as ProfileNavigator

import profiles.ProfileAnimations
import app.profile.nav.ProfileIds
import app.profile.nav.ProfileLayouts
import app.profile.nav.ProfileSection

import app.documents.flow.DocumentRouter
import app.documents.flow.RouterProvider
import app.documents.flow.StartRouteHandler

class ProfileActivity : AlrevioActivity(), RouterProvider {

    private lateinit var profileRouter: ProfileNavigator

    override fun getRouter(): ProfileNavigator = profileRouter

    private fun applyDocsEditAnimation() {
        // The transition override is applied only when the launch intent names the DOCS_EDIT
        // section.
        val section = intent?.getSerializableExtra("extra_profile_section")
        if (section == ProfileSection.DOCS_EDIT) {
            overridePendingTransition(ProfileAnimations.enter, ProfileAnimations.exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyDocsEditAnimation()
        setContentView(ProfileLayouts.activity_profile)

        val containerId = ProfileIds.container

        val router = DocumentRouter(activityRouter(), supportFragmentManager, containerId)
        profileRouter = router

        // True when the container holds no fragment, as on a first launch. After recreation the
        // fragment manager has restored the previous fragment, so this is false.
        val firstStarted = supportFragmentManager.findFragmentById(containerId) == null

        intent?.extras?.let { extras ->
            StartRouteHandler(firstStarted, extras, backButtonController(), router)
        }
    }
}
