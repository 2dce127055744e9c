/*
 * Wires a ViewPager of help pages to a page indicator and a proceed/finish button. The constructor
 * installs the adapter, attaches the indicator, and forwards each page selection to pageListener
 * before relabelling the button; clicks go to buttonClickListener.
 */
package help

import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import me.relex.circleindicator.CircleIndicator

import ui.resources.R

import widget.Widget

/**
 * Zero-based page index at which the button reads finish; pages before it read proceed.
 */
private const val LAST_PAGE = 2

class HelpPagerController(fragmentManager: FragmentManager, private val button: TextView, private val pager: ViewPager,
    indicator: CircleIndicator, helpItems: Array<HelpItem>
) : Widget {

    var pageListener: ((Int) -> Unit)? = null
    var buttonClickListener: (() -> Unit)? = null

    init {
        pager.adapter = HelpPagerAdapter(fragmentManager, helpItems)
        indicator.setViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                pageListener?.invoke(position)
                updateButtonText()
            }
        })
        button.setOnClickListener { buttonClickListener?.invoke() }
    }

    fun isLastPage() = pager.currentItem == LAST_PAGE

    fun showPage(position: Int) {
        pager.currentItem = position
        // Relabels directly rather than relying on onPageSelected to fire, for example when the
        // position is unchanged.
        updateButtonText()
    }

    private fun updateButtonText() {
        button.setText(if (isLastPage()) R.string.finish else R.string.proceed)
    }
}
