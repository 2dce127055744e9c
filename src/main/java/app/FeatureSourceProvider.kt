/*
 * Declares what a notifications feature source provider must expose.
 */
package app

import notification.setup.NotificationComponent
import notification.setup.NotificationModule

interface FeatureSourceProvider {

    val featureSource: NotificationModule

    val documentSource: NotificationComponent
}
