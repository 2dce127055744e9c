/*
 * Drives an NPS survey screen: a toolbar, a title, a score seek bar with labels for both ends, and
 * a multi-line comment field. The constructor wires the home and submit menu items, slider changes
 * and text edits to nullable callbacks held in fields. Callers can therefore attach or swap those
 * callbacks later without rewiring the views. bindModel fills the static texts from an NPSModel.
 * bindUserResponse restores the slider, the comment text and the comment's visibility from an
 * NPSUserResponse. A global layout listener keeps the comment field in view while the keyboard is
 * open.
 */
package app.survey

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.util.DisplayUtils
import com.norlavia.android.alrevio.widget.form.ActionEditText
import com.norlavia.android.nps.model.NPSModel
import com.norlavia.android.nps.model.NPSUserResponse
import menu.MenuProvider
import resources.MenuIds
import resources.StringIds
import textwatcher.TextChangeListener
import toolbar.ToolbarConfigurator
import widget.Widget

class NpsSurveyView(
        private val toolbarWidget: ToolbarConfigurator,
        menuWidget: MenuProvider,
        private val title: TextView,
        private val slider: AppCompatSeekBar,
        private val editText: ActionEditText,
        private val negativeVoteText: TextView,
        private val positiveVoteText: TextView,
        scrollView: ScrollView,
        rootView: View
) : Widget {

    private var progressListener: ((Int) -> Unit)? = null
    private var textWatcher: TextChangeListener? = null
    private var submitListener: (() -> Unit)? = null
    private var backListener: (() -> Unit)? = null

    init {
        // Runs on each global layout pass, so the keyboard check in scrollToInput is repeated
        // whenever the layout changes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener { scrollToInput(rootView, scrollView) }
        toolbarWidget.setHomeButtonEnabled(true)
        configureEditText()

        menuWidget.setItemClickListener(MenuIds.submit, ::onSubmitClicked)
        menuWidget.setItemClickListener(android.R.id.home, ::onBackClicked)

        slider.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Forwards every progress change, including ones set in code by
                        // bindUserResponse, because fromUser is ignored.
                        progressListener?.invoke(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                    }
                }
        )

        editText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Only the final text is forwarded. setText in bindUserResponse also
                        // reaches this listener.
                        textWatcher?.afterTextChanged(s)
                    }
                }
        )
    }

    private fun configureEditText() {
        editText.setEnterActionEnabled(true)
        editText.isSingleLine = false
        editText.gravity = Gravity.TOP
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        editText.minLines = 6
        // Hidden by default. bindUserResponse shows it when the response marks the field as
        // expanded.
        editText.visibility = View.GONE
    }

    private fun onSubmitClicked(item: MenuItem): Boolean {
        submitListener?.invoke()
        // Returns true so the menu click counts as handled even when no submit listener is set.
        return true
    }

    private fun onBackClicked(item: MenuItem): Boolean {
        backListener?.invoke()
        return true
    }

    // Scrolls to the bottom while the soft keyboard takes up part of the screen
    private fun scrollToInput(rootView: View, scrollView: ScrollView) {
        // The window root's height minus this view's height. For example, a 1920 px root with the
        // view at 1100 px gives 820, which is compared with the pixel value DisplayUtils returns
        // for 200 dp.
        val visibleHeight = rootView.rootView.height - rootView.height
        if (visibleHeight > DisplayUtils.dpToPxCeil(200f)) {
            scrollView.smoothScrollTo(0, rootView.rootView.height)
        }
    }

    fun bindModel(npsModel: NPSModel) {
        toolbarWidget.setTitle(StringIds.resId)
        title.text = npsModel.title
        negativeVoteText.text = npsModel.negativeVoteText
        positiveVoteText.text = npsModel.positiveVoteText
        editText.hint = npsModel.reviewText
    }

    fun bindUserResponse(model: NPSUserResponse) {
        editText.visibility = if (model.editTextExpanded) View.VISIBLE else View.GONE
        editText.setText(model.userResponse)
        // Progress is one above votePosition, so a votePosition of 0 sets progress 1. Setting it
        // also fires the progress listener with the new value.
        slider.progress = model.votePosition + 1
    }

    fun getProgressListener(): ((Int) -> Unit)? {
        return progressListener
    }

    fun getTextWatcher(): TextChangeListener? {
        return textWatcher
    }

    fun setProgressListener(listener: ((Int) -> Unit)?) {
        progressListener = listener
    }

    fun setTextWatcher(listener: TextChangeListener?) {
        textWatcher = listener
    }

    fun setBackListener(listener: (() -> Unit)?) {
        backListener = listener
    }

    fun setSubmitListener(listener: (() -> Unit)?) {
        submitListener = listener
    }
}
