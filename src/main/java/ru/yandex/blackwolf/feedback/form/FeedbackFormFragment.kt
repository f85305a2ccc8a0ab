/*
 * Fragment for a feedback form with email and message inputs, a subject selector, an attachment
 * list and an action bar with send and export. Text edits, focus changes and menu taps go to the
 * injected FeedbackPresenter, which writes values back through the FeedbackAttachmentsView
 * overrides. The attachment list is fed by an AttachmentsPresenter kept in a child presenter
 * fragment, which is reused when one is already stored there. Injection in onCreate must come
 * before the menu and view callbacks, because both use the presenter.
 */
package ru.yandex.blackwolf.feedback.form

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.extensions.setVisible
import ru.yandex.blackwolf.feedback.FeedbackPresenter
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.ui.KeyPressDetectedEditText
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.view.ViewClickGuard

class FeedbackFormFragment : androidx.fragment.app.Fragment(), FeedbackAttachmentsView {
    /**
     * Set by injection in onCreate and read by every later callback, so it must not be touched
     * earlier.
     */
    @Inject
    lateinit var presenter: FeedbackPresenter
    @Inject
    lateinit var attachesPresenterProvider: Provider<AttachmentsPresenter>

    /**
     * Stays null until the end of onViewCreated, so showAttachments calls made before then do
     * nothing.
     */
    private var attachesPresenter: AttachmentsPresenter? = null
    /**
     * Gates the FormField focus listeners. It is true only between onStart and onStop, so focus
     * changes outside that window reach neither the presenter nor the keyboard helpers.
     */
    private var started = false
    private var optionsMenu: Menu? = null

    /**
     * Adapts TextWatcher to one lambda. Only onTextChanged forwards, passing the whole current
     * text after each edit.
     */
    private class TextChangeListener(private val listener: (CharSequence?) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener(s)
        }
    }

    /**
     * Requires a created view, since requireView throws otherwise. If either input has focus,
     * focus moves to the form container and the method returns true. Otherwise it returns false
     * and leaves focus unchanged.
     */
    fun focusFormIfInputFocused(): Boolean {
        val inputs = arrayOf<KeyPressDetectedEditText>(
            requireView().findViewById(ViewIds.Id.messageInput),
            requireView().findViewById(ViewIds.Id.emailInput)
        )

        for (editText in inputs) {
            if (editText.isFocused) {
                focusForm()
                return true
            }
        }

        return false
    }

    /**
     * When the container accepts focus, the focused input loses it, so its FormField listeners run
     * with hasFocus false.
     */
    private fun focusForm() {
        requireView().findViewById<View>(ViewIds.Id.feedback_form).requestFocus()
    }

    override fun dismissDialog() {
    }

    private fun openFileSelector() {
        // Moving focus off the inputs first lets their focus listeners run before the dialog
        // opens.
        focusForm()
        FeedbackSelectFileFragment.createInstance().showDialog(requireFragmentManager())
    }

    override fun showAttachments(value: List<UserProvidedFile>) {
        attachesPresenter?.setFiles(value)
    }

    private fun openSubjectSelector() {
        focusForm()
        FeedbackSelectSubjectFragment.newInstance().showIn(requireFragmentManager())
    }

    override fun setSelectedIndex(index: Int) {
        val textView = requireView().findViewById<TextView>(ViewIds.Id.subjectTextView)
        textView.text = getString(index)
    }

    override fun setSubject(subject: String?) {
        if (subject != view?.findViewById<KeyPressDetectedEditText>(ViewIds.Id.emailInput)?.text?.toString()) {
            view?.findViewById<KeyPressDetectedEditText>(ViewIds.Id.emailInput)?.setText(subject)
            view?.findViewById<TextView>(ViewIds.Id.emailTextView)?.text = subject
        }
    }

    override fun setMessage(message: String?) {
        if (message != view?.findViewById<KeyPressDetectedEditText>(ViewIds.Id.messageInput)?.text?.toString()) {
            view?.findViewById<KeyPressDetectedEditText>(ViewIds.Id.messageInput)?.setText(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
        FeedbackComponentHolder.INSTANCE.getFromFragment(this).injectFeedbackFormFragment(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feedback_form_action_bar, menu)
        optionsMenu = menu
        // The export item is made visible only here, on development builds. Otherwise it keeps the
        // visibility set in the menu resource.
        if (BuildFlags.isDevelopmentBuild) {
            menu.findItem(R.id.export).setVisible(true)
        }
        // Called after inflation so the presenter's refresh happens once the menu exists.
        presenter.refreshFormView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.export -> {
                // Export runs only when ViewClickGuard allows this item. Otherwise the tap shows
                // no toast and exports nothing.
                if (ViewClickGuard.isClickAllowed(item)) {
                    focusForm()

                    Toast.makeText(
                        context,
                        R.string.feedback_preparing_report,
                        Toast.LENGTH_SHORT
                    ).show()
                    presenter.exportForm()
                }
            }

            R.id.send -> {
                focusForm()
                presenter.onSendClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_feedback_form, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no arguments. Comparing with true below treats null as not
        // fixed.
        val useFixedSubject = arguments?.getBoolean("has_fixed_subject")

        // disable selector drawable if subject is fixed
        if (useFixedSubject == true) {
            // Removing the drawables and setting no click listener leaves the subject without a
            // way to change it.
            requireView().findViewById<TextView>(ViewIds.Id.subjectTextView)
                .setCompoundDrawables(null, null, null, null)
        } else {
            requireView().findViewById<TextView>(ViewIds.Id.subjectTextView).setOnClickListener { openSubjectSelector() }
        }
        requireView().findViewById<ImageView>(ViewIds.Id.addFileButton).setOnClickListener { openFileSelector() }
        // Swaps the collapsed email text for the editable wrapper and focuses the input, which
        // fires the email FormField focus listener.
        requireView().findViewById<TextView>(ViewIds.Id.emailTextView).setOnClickListener {
            requireView().findViewById<TextView>(ViewIds.Id.emailTextView).visibility = View.GONE
            requireView().findViewById<FrameLayout>(ViewIds.Id.emailInputWrapper).visibility = View.VISIBLE
            requireView().findViewById<KeyPressDetectedEditText>(ViewIds.Id.emailInput).requestFocus()
        }

        val emailField = requireView().findViewById<KeyPressDetectedEditText>(ViewIds.Id.emailInput)
        // Edits to the email input are mirrored into the collapsed emailTextView and passed on as
        // the email.
        emailField.addTextChangedListener(
            TextChangeListener { charSequence ->
                requireView().findViewById<TextView>(ViewIds.Id.emailTextView).text = charSequence
                presenter.setEmail(charSequence?.toString())
            }
        )

        val messageField = requireView().findViewById<KeyPressDetectedEditText>(ViewIds.Id.messageInput)
        messageField.addTextChangedListener(
            TextChangeListener { charSequence ->
                val text = charSequence?.toString()
                presenter.setSubject(text)
                // Posted instead of called directly, so the layout request runs on a later
                // message-loop pass after this text change returns.
                messageField.post { messageField.requestLayout() }
            }
        )

        // Listeners added in this block come before FormField's own keyboard listener, so on focus
        // changes the presenter is told first and the keyboard is toggled second.
        FormField(emailField) {
            // The collapsed text and the input wrapper swap places. For example, gaining focus
            // shows the wrapper and hides the text.
            addListener { _, hasFocus ->
                view.findViewById<TextView>(ViewIds.Id.emailTextView).setVisible(!hasFocus)
                view.findViewById<FrameLayout>(ViewIds.Id.emailInputWrapper).setVisible(hasFocus)
                presenter.onEmailChanged(hasFocus)
            }
        }

        FormField(messageField) {
            addListener { _, hasFocus -> presenter.onMessageChanged(hasFocus) }
        }

        // The adapter's remove callback goes straight to presenter.removeAttachment.
        val adapter = AttachmentAdapter(
            layoutInflater,
            presenter::removeAttachment
        )
        val attachesView = view.findViewById<RecyclerView>(ViewIds.Id.attachesView)
        attachesView.setLayoutManager(
            LinearLayoutManager(attachesView.context)
        )
        attachesView.setAdapter(adapter)

        // canonicalName is null for anonymous or local classes, so simpleName is the fallback tag.
        val attachesPresenterTag = AttachmentsPresenter::class.java.canonicalName
            ?: AttachmentsPresenter::class.java.simpleName

        val presenterFragment = getOrAddPresenterFragment(
            childFragmentManager, attachesPresenterTag
        )
        // Reuses a presenter already held by the child presenter fragment. Only when none is
        // there, or it is not an AttachmentsPresenter, is a new one taken from the provider and
        // stored.
        val attachesPresenter = presenterFragment.presenter as? AttachmentsPresenter
            ?: attachesPresenterProvider.get().also { presenterFragment.setPresenter(it) }

        // Tied to viewLifecycleOwner, so the observer goes away with the view. The separator shows
        // only for a non-null, non-empty list, for example one holding a single file.
        attachesPresenter.items.observe(
            viewLifecycleOwner,
            Observer { items ->
                adapter.submitList(items)
                requireView().findViewById<View>(ViewIds.Id.attachesSeparator)
                    .setVisible(items != null && items.isNotEmpty())
            }
        )
        // Assigned last, so showAttachments reaches a presenter whose observer is already
        // attached.
        this.attachesPresenter = attachesPresenter
    }

    override fun showEmptyState() {
        Toast.makeText(
            context,
            R.string.feedback_invalid_email,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun hideEmptyState() {
        Toast.makeText(
            context,
            R.string.feedback_subject_not_specified,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showLoading() {
        Toast.makeText(
            context,
            R.string.feedback_message_too_short,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun hideLoading() {
    }

    override fun onPause() {
        super.onPause()
        // The form is saved on every pause, including each time the fragment leaves the
        // foreground.
        presenter.saveForm()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * An inner class, so it reads the fragment's started flag and activity and can call focusForm.
     */
    private inner class FormField(
        private val editText: KeyPressDetectedEditText,
        initBlock: FormField.() -> Unit
    ) {
        private val listeners = mutableListOf<(EditText, Boolean) -> Unit>()

        init {
            initBlock()
            // A single OnFocusChangeListener replaces any earlier one on this EditText. It runs
            // the listeners in the order they were added.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (started)
                    listeners.forEach { it(editText, hasFocus) }
            }
            // Gaining focus toggles the keyboard and losing it hides the keyboard for this input.
            // Nothing happens when the fragment has no activity.
            addListener { _, hasFocus ->
                activity?.run {
                    if (hasFocus) {
                        UiTools.toggleKeyboard(this)
                    } else {
                        UiTools.hideKeyboard(this, editText)
                    }
                }
            }
            // The IME back key moves focus to the form, which through the focus listeners hides
            // the keyboard.
            editText.setOnImeBackListener { focusForm() }
        }

        fun addListener(block: (EditText, Boolean) -> Unit) {
            listeners.add(block)
        }
    }

    companion object {
        /**
         * The flag is stored under "has_fixed_subject", the same key onViewCreated reads, so the
         * two strings must match.
         */
        fun newInstance(hasFixedSubject: Boolean): FeedbackFormFragment {
            val fragment = FeedbackFormFragment()
            val arguments = Bundle()
            arguments.putBoolean("has_fixed_subject", hasFixedSubject)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
