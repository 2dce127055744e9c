/*
 * Shows one help page by inflating the help layout and filling its icon, title and subtitle from a
 * HelpItem stored in the fragment arguments by newInstance.
 */
package help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.norlavia.android.alrevio.AlrevioFragment

import android.widget.ImageView
import android.widget.TextView

import ui.resources.R

class HelpFragment : AlrevioFragment() {

    private val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached View references once the view hierarchy is gone, so they are not held past
        // the view's lifetime.
        viewCache.clear()
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.help_fragment, container, false).apply {

            // With no arguments or no stored item, the views keep their layout defaults.
            arguments?.getParcelable<HelpItem>(HELP_ITEM_KEY)?.let {
                findViewById<ImageView>(R.id.instructionIcon).setImageDrawable(ContextCompat.getDrawable(context, it.imageId))
                findViewById<TextView>(R.id.instructionSubtitle).text = it.text
                findViewById<TextView>(R.id.instructionTitle).text = it.title
            }
        }

    companion object HelpFragmentFactory {

        private const val HELP_ITEM_KEY = "help_item_key"

        fun newInstance(helpItem: HelpItem) = HelpFragment().apply {
            arguments = Bundle().apply {
                putParcelable(HELP_ITEM_KEY, helpItem)
            }
        }
    }
}
