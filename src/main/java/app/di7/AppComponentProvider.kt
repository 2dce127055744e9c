/*
 * Builds a new AppComponent on every create() call from the context, fresh Google and Huawei
 * checkers, and a lambda that reads appInstallerInfo from the data-layer AppComponent.
 */
package app.di7

import android.content.Context
import locator.Factory
import locator.LazyProvider
import app.di3.AppComponent as DataComponent
import services.GoogleServicesChecker
import services.HuaweiServicesChecker

class AppComponentProvider(private val context: Context) : Factory<AppComponent> {
  private val holderProvider = LazyProvider(DataComponent::class.java)

  override fun create(): AppComponent = AppComponent(
    context,
    GoogleServicesChecker(context),
    HuaweiServicesChecker(),
    { holderProvider.get().appInstallerInfo }
  )
}
