package app.profile.edit2

import android.view.View
import widget.Widget

/**
 * Module: очень тонкая обёртка для кликов по кнопкам.
 *
 * main responsibility: подключить click-listener к существующему view
 * boundaries: понятия навигации, аналитики и бизнес-логики
 */
class ButtonClickWidget(
  private val view: View?
) : Widget {

  fun setClickListener(listener: () -> Unit) {
    // A null view is tolerated: the listener is then never attached.
    view?.setOnClickListener { listener.invoke() }
  }
}
