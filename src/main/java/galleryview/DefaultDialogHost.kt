package galleryview

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.toolbar.AnimatedToolbar
import app.toolbar.PagerTitleUpdater
import dialog.DialogHost
import ru.mibevia.fines.R

/**
 * The plain photo gallery of a screen: a black page over the screen with the pager of photos and a
 * toolbar that closes it and shows "n из m".
 */
class DefaultDialogHost(private val activity: Activity) : DialogHost {

    override fun createPresenter(): PagerItem {
        val root = LayoutInflater.from(activity).inflate(R.layout.image_gallery, null) as ViewGroup
        val toolbar = root.findViewById<AnimatedToolbar>(R.id.toolbar)
        val pagerItem = PagerItem(toolbar, root.findViewById(R.id.view_pager), root)
        val titleUpdater = PagerTitleUpdater(toolbar)
        pagerItem.addOnPageSelectedListener(titleUpdater)
        pagerItem.addOnAdapterChangedListener(titleUpdater)
        return pagerItem
    }
}
