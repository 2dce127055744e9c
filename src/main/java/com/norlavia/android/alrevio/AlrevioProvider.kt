package com.norlavia.android.alrevio

import app.activityresult.ActivityRouter
import app.permission.PermissionRequest
import com.norlavia.android.alrevio.dialog.DialogRegistry
import state.StateRegistry2
import toast.Toaster

/**
 * The screen helpers that an [AlrevioActivity] or [AlrevioFragment] hands to the objects it wires.
 */
interface AlrevioProvider {

    fun activityRouter(): ActivityRouter

    /**
     * The screen's own state store, kept across recreation.
     */
    fun stateRegistry(): StateRegistry2

    /**
     * A part of the screen's state store kept under [name].
     */
    fun stateRegistry(name: String): StateRegistry2

    fun dialogRegistry(): DialogRegistry

    fun permissionRequestFactory(): PermissionRequest.PermissionRequestFactory

    fun toaster(): Toaster
}
