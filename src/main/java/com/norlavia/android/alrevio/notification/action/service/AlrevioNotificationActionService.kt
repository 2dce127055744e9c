package com.norlavia.android.alrevio.notification.action.service

import inject.android.ScopedService

import app.alrevio.AlrevioActionRoute

/**
 * Supplies AlrevioActionRoute::class to the ScopedService constructor.
 */
internal class AlrevioNotificationActionService :
    ScopedService<AlrevioActionRoute>(AlrevioActionRoute::class)
