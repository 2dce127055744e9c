/*
 * On creation, after super.onCreate, looks up the ServiceScope through AlrevioInjector, creates it
 * for this service and calls its component when one is returned.
 */
package com.norlavia.android.pushclient.gms.service

import android.annotation.SuppressLint

import inject.android.AlrevioInjector

import push.messaging.BaseMessagingService
import push.messaging.findServiceScope

import push.scope.ServiceScope

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
internal class GmsService : BaseMessagingService() {

    override fun onCreate() {
        super.onCreate()
        AlrevioInjector.findServiceScope(ServiceScope::class).create(this).component()?.call()
    }
}
