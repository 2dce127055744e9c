/*
 * Extends ToolbarConfigurator with a logo ImageView. setLogo clears the subtitle, shows the
 * drawable resource and returns this so calls can be chained.
 */
package app.license.edit

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import toolbar.ToolbarConfigurator

class ToolbarWithLogo(
    hostActivity: AppCompatActivity,
    toolbar: Toolbar,
    private val logoView: ImageView,
) : ToolbarConfigurator(toolbar, hostActivity) {

    fun setLogo(logo: Int): ToolbarWithLogo {
        setSubtitle(null)
        logoView.setImageResource(logo)
        return this
    }

}
