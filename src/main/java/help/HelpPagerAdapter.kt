/*
 * Feeds the help pages to a ViewPager, building a fresh HelpFragment for each position from the
 * items array.
 */
package help

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HelpPagerAdapter(fm: FragmentManager, private val items: Array<HelpItem>) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return items.size
    }

    // Makes the pager recreate its pages whenever the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * The position comes from the pager, which keeps it between 0 and getCount() minus one.
     */
    override fun getItem(position: Int): Fragment {
        return HelpFragment.newInstance(items[position])
    }
}
