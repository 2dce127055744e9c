package com.norlavia.android.alrevio

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.permission.PermissionSetImpl.PermissionSetFactoryImpl
import app.permission2.ServicePermissionChecker
import com.norlavia.android.alrevio.lifecycle.service.AlrevioServiceLifecycle
import app.service.ServiceDelegate as AlrevioServiceRouter
import app.service.ServiceHook
import permissions.SharedPrefsPermissionStore

/**
 * A base service that passes create and destroy to its lifecycle and refuses binding.
 */
abstract class AlrevioService : Service() {
  private val lifecycle = AlrevioServiceLifecycle()
  /**
   * Declared as ServiceHook, but onStartCommand casts it to AlrevioServiceRouter. The cast holds
   * because it is always built as one.
   */
  val router: ServiceHook = AlrevioServiceRouter(this)
  private val component = PermissionSetFactoryImpl(
    permissionChecker = ServicePermissionChecker(this),
    requestCounter = SharedPrefsPermissionStore { this@AlrevioService }
  )

  /**
   * Returning null means clients cannot bind; the service can only be started.
   */
  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  override fun onCreate() {
    super.onCreate()
    // Runs after super.onCreate, so the framework setup finishes first.
    lifecycle.dispatchCreate()
  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycle.dispatchDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // Returns the router's result, or the default one when the router doesn't handle the command.
    return (
        (router as AlrevioServiceRouter).dispatchStartCommand(intent, flags, startId)
          ?: super.onStartCommand(intent, flags, startId)
        )
  }
}
