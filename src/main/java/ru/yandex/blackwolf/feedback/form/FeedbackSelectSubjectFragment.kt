/*
 * Bottom-sheet popup that lists the feedback subjects from the presenter's menu and lets the user
 * pick one. The popup sits under the host activity's subject field and is as wide as it. A tap on
 * a row writes the row's text into that field, passes the chosen key to the presenter and closes
 * the popup.
 */
package ru.yandex.blackwolf.feedback.form

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.feedback.FeedbackPresenter
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder
import ru.yandex.blackwolf.ui.AnchoredPopupDialog
import ru.yandex.blackwolf.ui.BaseBottomSheetFragment

class FeedbackSelectSubjectFragment : BaseBottomSheetFragment() {
    @Inject
    lateinit var presenter: FeedbackPresenter
    override val isContentExpanded: Boolean
        get() = true
    /**
     * Looked up in the activity rather than in this fragment's own view, because the subject field
     * belongs to the host screen; lazy, so the lookup waits until first use, when an activity is
     * attached.
     */
    private val subjectTextView: TextView by lazy {
        requireActivity().findViewById(R.id.subjectTextView)
    }

    override fun setupContent() {
        // The presenter is injected here; it must be set before onCreateContent reads
        // presenter.menu, or the lateinit access throws.
        FeedbackComponentHolder.INSTANCE.getFromFragment(this).injectFeedbackSelectSubjectFragment(this)
    }

    override fun createOtherVariant(): FeedbackSelectSubjectFragment = newInstance()

    // Places the popup right under the subject field and makes it as wide as the field.
    override fun createPopupWindowParams(dialog: AppCompatDialog): WindowManager.LayoutParams {
        val itemsVerticalOffset = dialog.context.resources
            .getDimensionPixelOffset(R.dimen.feedback_dialogs_vertical_offset)
        return AnchoredPopupDialog.createAnchoredParams(
            dialog,
            subjectTextView,
            itemsVerticalOffset,
            subjectTextView.measuredWidth
        )
    }

    override fun onCreateContent(contentContainer: LinearLayout, inflater: LayoutInflater) {
        // Each child key is a string resource id and becomes one row, in menu order; an empty menu
        // leaves the sheet empty.
        for (title in presenter.menu.childKeys) {
            val subjectItemLayout = inflater.inflate(R.layout.part_feedback_subject_item, contentContainer, false)
            subjectItemLayout.findViewById<TextView>(R.id.text).text = getString(title)
            // Only the row whose key equals the menu's current key shows the check mark.
            if (title == presenter.menu.currentKey) {
                val doneIcon = subjectItemLayout.findViewById<ImageView>(R.id.iconPicked)
                doneIcon.visibility = View.VISIBLE
            }
            subjectItemLayout.setOnClickListener {
                // The field is updated directly from the tapped row so the new subject shows at
                // once, without waiting on the presenter.
                subjectTextView.text = it.findViewById<TextView>(R.id.text).text
                presenter.selectSubject(title)
                dismiss()
            }
            contentContainer.addView(subjectItemLayout)
        }
    }

    fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, "FeedbackSelectSubjectFragment")
    }

    companion object {
        fun newInstance(): FeedbackSelectSubjectFragment = FeedbackSelectSubjectFragment()
    }
}
