/*
 * Builds the settings screen as a RecyclerView of widgets: text rows, a notification switch row
 * and a version row. A caller passes a render callback that receives this view and a list updater,
 * and inside one batch update it calls the update methods to append rows in order. The switch's
 * checked state is kept in a field, so rows bound later use it, and setChecked also pushes the new
 * state into an already bound switch row. User toggles of the switch go to the registered status
 * listener.
 */
package app.settings2

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ru.mibevia.fines.R
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget
import widget.ViewWidgetFactory
import widget.WidgetActionHost
import widget.list.WidgetSelector as WidgetBingoCriteria
import widget.list.WidgetList
import widget.list2.WidgetAdapter

class SettingsView(private val list: RecyclerView) : NotificationChangeWidget {
	private val textItemFactory = ViewWidgetFactory<TextItemView>(
		R.layout.settings_text_item,
		{ v: View -> TextItemView(v.findViewById<TextView>(R.id.settings_item_text)) },
		list
	)

	private val switchItemFactory = ViewWidgetFactory<SwitchItemView>(
		R.layout.settings_switch_item,
		{ v: View ->
			val textItemView = SwitchItemView(
				v.findViewById<TextView>(R.id.settings_switch_text),
				v.findViewById<SwitchCompat>(R.id.settings_switch)
			)
			// The listener is read at toggle time, so one set later through
			// setOnCheckedChangeListener still takes effect; while none is set, toggles are
			// dropped.
			textItemView.setCheckedChangeListener { isChecked: Boolean ->
				if (statusChangedListener != null) {
					statusChangedListener!!.onStatusChanged(isChecked)
				}
			}
			textItemView
		},
		list
	)

	private val versionItemFactory = ViewWidgetFactory<AppVersionView>(
		R.layout.settings_version_item,
		{ v: View -> AppVersionView(v.findViewById<TextView>(R.id.settings_app_version_value)) },
		list
	)

	private val adapterUpdater = WidgetAdapter(list)
	private var statusChangedListener: NotificationChangeWidget.StatusChangedListener? = null
	/**
	 * Last known subscription state, passed to the switch row when it is bound.
	 */
	private var switchChecked = false

	fun render(renderListener: (SettingsView, WidgetList) -> Unit) {
		adapterUpdater.applyBatchUpdate { updater: WidgetList, _: WidgetBingoCriteria ->
			renderListener.invoke(
				this,
				updater
			)
		}
	}

	fun updateVersion(updater: WidgetList, version: CharSequence, clickListener: () -> Unit) {
		updater.addWidget(versionItemFactory).setInitAction {
			it.setVersion(
				version
			)
			it.setClickListener(clickListener)
		}
	}

	fun updateTextItem(
		updater: WidgetList,
		@DrawableRes iconId: Int,
		@StringRes textId: Int,
		clickListener: () -> Unit
	) {
		updater.addWidget(textItemFactory)
			.setInitAction {
				it.bindTextItem(iconId, textId)
				it.setClickListener(clickListener)
			}
	}

	fun updateSwitchItem(updater: WidgetList, @DrawableRes iconId: Int, @StringRes textId: Int) {
		updater.addWidget(switchItemFactory)
			.setInitAction {
				it.bindSwitchItem(iconId, textId, switchChecked)
			}
	}

	override fun setSubscribed(subscribed: Boolean) {
		switchChecked = subscribed
	}

	override fun setOnCheckedChangeListener(listener: NotificationChangeWidget.StatusChangedListener) {
		this.statusChangedListener = listener
	}

	override fun setChecked(checked: Boolean) {
		this.switchChecked = checked

		// When no position is returned, only the field above is updated.
		val i = adapterUpdater.indexOfWidgetFactory(switchItemFactory)
		if (i != null) {
			val llw = adapterUpdater.getLazyWidgetFactory(i)
			if (llw is WidgetActionHost<*>) {
				@Suppress("UNCHECKED_CAST")
				(llw as WidgetActionHost<SwitchItemView>).addUpdate { it.setChecked(checked) }
			}
			// Refresh right away unless the list is in the middle of a layout pass
			if (isNotScrolling(list)) {
				adapterUpdater.refreshItemAt(i)
			} else {
				// During a layout pass the change is posted to run afterwards and tells the
				// adapter about the same index i.
				list.post { list.adapter?.notifyItemChanged(i) }
			}
		}
	}

	private fun isNotScrolling(view: RecyclerView): Boolean {
		return !view.isComputingLayout
	}
}
