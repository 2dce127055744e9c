/*
 * Checks that the numeric ids in ListLayoutIds, DialogViewIds and StringIds still resolve to the
 * placeholder_view layout, its views of the expected types, and the default error string.
 */
package app.resources

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PinnedPlaceholderLayoutTest {

  /** PlaceholderView inflates the layout by its numeric id and casts these views; its error text is a numeric id too. */
  @Test
  fun numericIdsResolveToThePlaceholderLayoutAndItsErrorText() {
    val context = RuntimeEnvironment.getApplication()
    assertEquals("placeholder_view", context.resources.getResourceEntryName(ListLayoutIds.layoutItem))
    // Because `attachToRoot` is true, the FrameLayout parent is returned and the lookups below
    // search the inflated tree under it.
    val root = LayoutInflater.from(context).inflate(ListLayoutIds.layoutItem, FrameLayout(context), true)
    assertNotNull(root.findViewById<View>(DialogViewIds.contentView))
    assertTrue(root.findViewById<View>(DialogViewIds.loadingText) is TextView)
    val messageContainer = root.findViewById<View>(DialogViewIds.messageContainer)!!
    // The retry and message views are looked up inside the message container, so they must also be
    // its descendants.
    assertTrue(messageContainer.findViewById<View>(DialogViewIds.retryButton) is TextView)
    assertTrue(messageContainer.findViewById<View>(DialogViewIds.messageView) is TextView)
    // This compares against a fixed string, so it depends on the default-locale resources
    // Robolectric loads.
    assertEquals("Что-то пошло не так", context.getString(StringIds.stringDefaultError))
  }
}
