/*
 * Marker interface that adds no members beyond those of ViewScope.
 */
package notification

import navigation.scope.ViewScope

interface NotificationActionListener : ViewScope
