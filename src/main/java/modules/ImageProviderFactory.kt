/*
 * Builds the image picker's ReportComponent, pairing a content file provider for camera images
 * with analytics from the looked-up AnalyticsComponent. Each create() call makes a new file
 * provider.
 */
package modules

import app.di.AnalyticsComponent
import android.app.Application
import fileprovider.ContentFileProvider
import locator.Factory
import locator.LazyProvider
import app.imagepicker.ReportComponent

class ImageProviderFactory(private val app: Application) : Factory<ReportComponent> {
    private val configProvider = LazyProvider(AnalyticsComponent::class.java)

    override fun create(): ReportComponent {
        val file = ContentFileProvider(
            app,
            "com.example.fines.imageForCameraProvider",
            "ExampleApp",
            null
        )
        return ReportComponent(file, configProvider.get().analytics)
    }
}
