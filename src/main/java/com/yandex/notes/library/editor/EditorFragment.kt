/*
 * Runs a note editor screen with a title field, a rich-text body, a formatting button panel and a
 * horizontal strip of attachments. User actions go to an EditorPresenter, and the NotesManager
 * overrides let that presenter push state back into the views. The presenter is built in onCreate
 * from the fragment arguments and the views are wired in onViewCreated. onResume loads the note
 * and starts a main-looper handler that saves every ten seconds until onPause removes its
 * messages. Attachment selection runs through a support action mode whose start and end switch the
 * adapter's selection mode and the status bar color.
 */
package com.yandex.notes.library.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.ParcelableSpan
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yandex.notes.library.CheckedImageButton
import com.yandex.notes.library.ComboSpan
import com.yandex.notes.library.ComponentLocator
import com.yandex.notes.library.NoteDeleteDialog
import com.yandex.notes.library.NotesManager
import com.yandex.notes.library.NoteRepositoryImpl
import com.yandex.notes.library.AttachDeleteDialogFragment
import com.yandex.notes.library.PlainEditText
import com.yandex.notes.library.R
import com.yandex.notes.library.RichEditText
import com.yandex.notes.library.text.ContentData
import com.yandex.notes.library.database.AttachId
import com.yandex.notes.library.database.Attach
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.util.AttachUrlProvider
import com.yandex.notes.library.util.StatusBarHelper
import com.yandex.pal.DebugLog
import com.yandex.pal.async
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Arguments must contain extra_new, which newInstance always sets. Most NotesManager overrides
 * reach their views through requireView, so they only work between onViewCreated and
 * onDestroyView.
 */
internal class EditorFragment : Fragment(), NotesManager {

    /**
     * Assigned in onCreate. The autosave handler also reads it, which is fine because its messages
     * are first posted in onResume.
     */
    private lateinit var presenter: EditorPresenter

    /**
     * Assigned in onViewCreated, so discard, delete and the action mode callback need the view to
     * exist.
     */
    private lateinit var adapter: AttachesAdapter
    /**
     * Holds the last value given to setChecked; the home button uses it to choose between two
     * presenter calls.
     */
    private var isCheckMode: Boolean = false

    /**
     * Non-null only while the selection action mode is shown. delete starts a mode only when this
     * is null, and both discard and onDestroyActionMode null it, so at most one mode exists.
     */
    private var actionMode: ActionMode? = null

    /**
     * Null until the presenter calls setPinned; while it is null, onPrepareOptionsMenu hides both
     * the pin and unpin items.
     */
    private var pinned: Boolean? = null

    /**
     * Matched in onActivityResult to route the image pick started by undo.
     */
    private val requestCodePick = 1
    private val mimeType = "image/*"

    /**
     * Resolved once when the fragment is constructed; removeAt and insertAttachment look up
     * analytics again on each call.
     */
    private val tracker = ComponentLocator.locate().analytics()

    /**
     * Both status bar colors are read from the theme in onCreate and fall back to black.
     */
    private var statusBarColorActionMode: Int = 0
    private var statusBarColorNormal: Int = 0

    /**
     * Single message code for the autosave loop; onPause removes exactly this code.
     */
    private val handlerMessageWhat = 1
    private val delayMillis = TimeUnit.SECONDS.toMillis(10)
    /**
     * Each message saves the note and posts the next one, so saves repeat every 10 000 ms for as
     * long as the fragment stays resumed.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            presenter.saveNote()
            // Re-posting from inside handleMessage is what keeps the loop going; without it only
            // one save would happen per resume.
            sendEmptyMessageDelayed(handlerMessageWhat, delayMillis)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val localId = LocalId.readFromBundle(args)
        // Throws IllegalArgumentException when extra_new is missing, and the args!! throws when
        // there is no arguments bundle at all.
        require(args!!.containsKey("extra_new"))
        val isNew = args.getBoolean("extra_new")
        // The note is editable only on first creation, when no saved state exists. The isNew flag
        // is passed as isShared.
        presenter = EditorPresenter(
            view = this,
            noteLocalId = localId.value,
            notesStorage = NoteRepositoryImpl(),
            isEditable = savedInstanceState == null,
            isShared = isNew
        )

        // Dialogs that the fragment manager restored under these tags get their callbacks pointed
        // at the presenter created above, so their results are not lost after recreation.
        val fm = requireFragmentManager()
        val noteDeleter = fm.findFragmentByTag("confirmation_dialog")
        if (noteDeleter is NoteDeleteDialog) {
            noteDeleter.callbackOk = presenter::deleteNote
            noteDeleter.callbackCancel = presenter::onDeleteCancelled
        }
        val attachDeleter = fm.findFragmentByTag("attaches_confirmation_dialog")
        if (attachDeleter is AttachDeleteDialogFragment) {
            attachDeleter.callbackOk = presenter::deleteAttaches
            attachDeleter.callbackCancel = presenter::onDeleteDismissed
        }

        // The typed array must be recycled once both colors have been read.
        requireContext().obtainStyledAttributes(R.styleable.DiskTheme).apply {
            statusBarColorNormal = getColor(R.styleable.DiskTheme_statusBarColorNormal, Color.BLACK)
            statusBarColorActionMode =
                getColor(R.styleable.DiskTheme_statusBarColorActionMode, Color.BLACK)

            recycle()
        }
    }

    /**
     * Inflated without attaching; the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.notes_content_note_editor, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the strike button to show regardless of its visibility in the layout.
        requireView().findViewById<CheckedImageButton>(R.id.buttonStrike).visibility = View.VISIBLE

        // Shared by every child of the button panel. It logs an analytics event for known ids. The
        // list button then sends only its own checked state through setStyleFlag. Any other child
        // sends the combined bold, italic, underline and strike state read back from the buttons.
        val formatButtonOnClick = View.OnClickListener {
            when (it.id) {
                R.id.buttonBold ->
                    tracker.log("editor/bold")
                R.id.buttonItalic ->
                    tracker.log("editor/italic")
                R.id.buttonUnderline ->
                    tracker.log("editor/underline")
                R.id.buttonStrike ->
                    tracker.log("editor/strikethrough")
                R.id.buttonList ->
                    tracker.log("editor/bulletedList")
            }
            if (it.id == R.id.buttonList) {
                presenter.setStyleFlag(requireView().findViewById<CheckedImageButton>(R.id.buttonList).isChecked)
            } else {
                presenter.applyStyle(readTextStyle())
            }
        }

        val buttonPanelLayout = requireView().findViewById<LinearLayout>(R.id.buttonPanel)
        // Attaches the same listener to every panel child, including any child whose id matches
        // none of the cases above.
        for (i in 0 until buttonPanelLayout.childCount) {
            requireView()
                .findViewById<LinearLayout>(R.id.buttonPanel)
                .getChildAt(i)
                .setOnClickListener(formatButtonOnClick)
        }
        // The button does not open the picker itself; it only asks the presenter to check the
        // attachment limit.
        requireView().findViewById<ImageButton>(R.id.notes_attachButton).setOnClickListener {
            presenter.checkAttachLimit()
        }

        // Needed so onPrepareOptionsMenu and onOptionsItemSelected receive calls.
        setHasOptionsMenu(true)

        // Any title change marks the note dirty, including text set through setContent, because
        // setText notifies text watchers.
        requireView().findViewById<PlainEditText>(R.id.title).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter.markDirty()
                }
            }
        )

        // Gaining focus on the body or the title is reported to the presenter; losing focus is
        // ignored here.
        requireView().findViewById<RichEditText>(R.id.et).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.onEditorClick()
            }
        }
        requireView().findViewById<PlainEditText>(R.id.title).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.onTitleClick()
            }
        }

        // One callback object is shared by the body and the title, so navigation from either field
        // reports the same focus loss.
        val navigationListener: NotesManager.Callback = object : NotesManager.Callback {
            override fun run() {
                presenter.onEditorFocusLost()
            }
        }

        requireView().findViewById<RichEditText>(R.id.et).navigationListener = navigationListener
        requireView().findViewById<PlainEditText>(R.id.title).navigationListener = navigationListener

        requireView().findViewById<RecyclerView>(R.id.notes_attaches)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Clicks and long clicks on attachment items go straight to the presenter.
        adapter = AttachesAdapter(requireContext(),
            presenter::onAttachClick,
            presenter::onAttachLongClick)
        requireView().findViewById<RecyclerView>(R.id.notes_attaches).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.notes_attaches).adapter = adapter
    }

    /**
     * The note is reloaded on every resume, and the first autosave comes 10 seconds later.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadNote()
        handler.sendEmptyMessageDelayed(handlerMessageWhat, delayMillis)
    }

    override fun onPause() {
        // Pending saves are removed before presenter.onPause, so no timed save fires once the
        // fragment is paused.
        handler.removeMessages(handlerMessageWhat)
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only a successful pick that carries data is handled. A cancelled pick is dropped, and other
     * request codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodePick -> if (data != null && resultCode == Activity.RESULT_OK) {
                handleAttachIntent(data)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Every handled item returns true. The home item calls onTitleFocusLost in check mode and
     * showSoftKeyboard otherwise. The delete, pin and unpin items call shareAttach,
     * selectAllAttaches and deselectAllAttaches.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                if (isCheckMode) presenter.onTitleFocusLost() else presenter.showSoftKeyboard()
                true
            }
            R.id.notes_delete -> {
                presenter.shareAttach()
                true
            }
            R.id.notes_pin -> {
                presenter.selectAllAttaches()
                true
            }
            R.id.notes_unpin -> {
                presenter.deselectAllAttaches()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }

    /**
     * With pinned true, unpin is shown and pin is hidden. With false the reverse holds, and with
     * null both are hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        pinned?.let {
            menu?.findItem(R.id.notes_pin)?.isVisible = !it
            menu?.findItem(R.id.notes_unpin)?.isVisible = it
        } ?: run {
            menu?.findItem(R.id.notes_pin)?.isVisible = false
            menu?.findItem(R.id.notes_unpin)?.isVisible = false
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Swaps the up indicator between a check icon and a back icon. When unchecking, it moves focus
     * to the root view and hides the soft keyboard using the view's window token. A missing view
     * or activity turns these steps into no-ops.
     */
    override fun setChecked(checked: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(
            if (checked) R.drawable.notes_ic_check else R.drawable.notes_ic_back)

        if (!checked) {
            view?.requestFocus()
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.
                hideSoftInputFromWindow(view?.windowToken, 0)
        }
        isCheckMode = checked
    }

    /**
     * Returns the current title text.
     */
    override fun getContent(): String {
        return requireView().findViewById<PlainEditText>(R.id.title).text.toString()
    }

    /**
     * Sets the action mode title; this does nothing when no mode is active.
     */
    override fun setText(title: String) {
        actionMode?.title = title
    }

    override fun setPinned(pinned: Boolean) {
        this.pinned = pinned
        // Invalidating the menu makes onPrepareOptionsMenu run again with the new pinned value.
        requireActivity().invalidateOptionsMenu()
    }

    override fun discard() {
        if (actionMode != null) {
            // finish triggers onDestroyActionMode, which resets the adapter and status bar and
            // clears actionMode as well.
            actionMode?.finish()
            actionMode = null
            adapter.notifyDataSetChanged()
        }
    }

    override fun delete() {
        if (actionMode == null) {
            // onCreateActionMode also turns on the adapter's selection mode, so the mode is
            // switched on here and again there.
            actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(actionModeCallback)
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Launches an image pick limited to this app's own package; the result comes back through
     * onActivityResult with requestCodePick.
     */
    override fun undo() {
        val i = Intent(Intent.ACTION_PICK)
        i.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mimeType)
        i.setPackage(requireContext().packageName)
        startActivityForResult(i, requestCodePick)
    }

    override fun redo() {
        // Asks the body editor to run its text overflow notification.
        requireView().findViewById<RichEditText>(R.id.et).notifyTextOverflow()
    }

    /**
     * Shows a short toast with the body loading error message.
     */
    override fun showKeyboard() {
        Toast.makeText(requireContext(), R.string.notes_body_loading_error, Toast.LENGTH_SHORT).show()
    }

    override fun hideKeyboard() {
        // Shows a short toast with the unsupported format message.
        Toast.makeText(requireContext(), R.string.notes_unsupported_format, Toast.LENGTH_SHORT).show()
    }

    override fun clearAll() {
        // Gives focus to the body, and does nothing if there is no view.
        view?.findViewById<RichEditText>(R.id.et)?.requestFocus()
    }

    override fun setSortOrder(position: Int) {
        // Removes the single character at position, so position 3 deletes the range 3..4. Position
        // must lie in 0 until the text length, or the delete throws IndexOutOfBoundsException.
        requireView().findViewById<RichEditText>(R.id.et).text?.apply { delete(position, position + 1) }
    }

    /**
     * Shows the note delete confirmation for localId. The tag check keeps a second dialog from
     * stacking while one is already showing.
     */
    override fun openNote(localId: Long) {
        val dialog = NoteDeleteDialog()
        dialog.arguments = dialog.createArgs(localId)
        dialog.callbackOk = presenter::deleteNote
        dialog.callbackCancel = presenter::onDeleteCancelled
        val fm = requireFragmentManager()
        if (fm.findFragmentByTag("confirmation_dialog") == null) {
            dialog.show(fm, "confirmation_dialog")
        }
    }

    /**
     * Shows a toast with the attachment limit filled into the message, then logs the limit event.
     */
    override fun removeAt(attachesLimit: Int) {
        val message = requireContext().getString(R.string.notes_attachment_max_count_alert, attachesLimit)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        ComponentLocator.locate().analytics().log("editor/attaches_limit_exceeded")
    }

    /**
     * Installs the listener on the body and at once reports the current selection so the listener
     * starts in sync. A null listener clears it and skips the report.
     */
    override fun addBundleReceiver(editor: NotesManager.ItemListener?) {
        val editText = requireView().findViewById<RichEditText>(R.id.et)
        editText.editorCallbacks = editor
        editor?.onItemMoved(editText.selectionStart, editText.selectionEnd)
    }

    /**
     * Mirrors the given style into the checked state of the five format buttons.
     */
    override fun applyStyle(style: ContentData.Style) {
        requireView().run {
            findViewById<CheckedImageButton>(R.id.buttonBold).isChecked = style.bold
            findViewById<CheckedImageButton>(R.id.buttonItalic).isChecked = style.italic
            findViewById<CheckedImageButton>(R.id.buttonUnderline).isChecked = style.underline
            findViewById<CheckedImageButton>(R.id.buttonStrike).isChecked = style.strike
            findViewById<CheckedImageButton>(R.id.buttonList).isChecked = style.bullet
        }
    }

    override fun setContent(title: String) {
        // setTextKeepState keeps the cursor and selection where they were.
        requireView().findViewById<PlainEditText>(R.id.title).setTextKeepState(title)
    }

    /**
     * The body is linkified after every replacement, because the new text carries no link spans.
     */
    override fun setBody(text: String) {
        requireView().findViewById<RichEditText>(R.id.et).setTextKeepState(text)
        linkifyText(requireView().findViewById<RichEditText>(R.id.et))
    }

    /**
     * Logs the click, then opens the attachment with ACTION_VIEW inside this app. The file path is
     * turned into a content URI through the FileProvider authority formed from the package name
     * plus ".notes". getUriForFile throws if that path is outside the provider's configured paths.
     */
    override fun insertAttachment(noteRemoteId: String, attach: Attach) {
        ComponentLocator.locate().analytics().log("editor/attachment_click")
        val attachIntent = Intent()
        attachIntent.action = Intent.ACTION_VIEW
        attachIntent.setPackage(requireContext().packageName)
        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val fileUrl = AttachUrlProvider.buildAttachUrl(attach.noteLocalId.value, attach.id.value)
        val attachUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".notes", File(fileUrl))
        attachIntent.setDataAndType(attachUri, mimeType)
        requireContext().startActivity(attachIntent)
    }

    /**
     * Hides the attachment strip when the list is empty and shows it otherwise.
     */
    override fun insertAttachments(noteRemoteId: String, attaches: List<Attach>) {
        requireView().findViewById<RecyclerView>(R.id.notes_attaches).visibility =
            if (attaches.isEmpty()) View.GONE else View.VISIBLE
        adapter.setNote(noteRemoteId, attaches)
    }

    /**
     * Shows the attachment delete confirmation for the selected ids; the tag check keeps only one
     * open.
     */
    override fun addFiles(selectedAttachIds: Collection<AttachId>) {
        val dialog = AttachDeleteDialogFragment()
        dialog.arguments = dialog.toBundle(selectedAttachIds)
        dialog.callbackOk = presenter::deleteAttaches
        dialog.callbackCancel = presenter::onDeleteDismissed
        val fm = requireFragmentManager()
        if (fm.findFragmentByTag("attaches_confirmation_dialog") == null) {
            dialog.show(fm, "attaches_confirmation_dialog")
        }
    }

    /**
     * Passes the selected ids on to the adapter.
     */
    override fun removeFiles(selectedAttachIds: Collection<AttachId>) {
        adapter.setSelectedIds(selectedAttachIds)
    }

    /**
     * Rebuilds all span formatting from the given list. First it strips every ParcelableSpan,
     * which includes earlier bullet, margin and URL spans. Then it applies each span and finally
     * restores the links.
     */
    override fun applyChanges(spans: List<ContentData.Span>) {
        val richEditor = requireView().findViewById<RichEditText>(R.id.et)
        val editable = richEditor.text!!
        editable.getSpans(0, editable.length, ParcelableSpan::class.java)
                .forEach {editable.removeSpan(it)}
        spans.forEach { span ->
            if (span.style == ContentData.Style.bulleted) {
                // The margins go through pxToDp. At density 2.0, 64 becomes 32 and 32 becomes 16.
                val leadingMargin = pxToDp(64, requireContext())
                val bulletMargin = pxToDp(32, requireContext())
                val marginSpan = LeadingMarginSpan.Standard(leadingMargin, 0)
                val bulletSpan = BulletSpan(bulletMargin)
                val start = span.start
                // A span ending at the last character index is extended by one to reach the text
                // end. An empty span (start equal to end) before the text end is widened to one
                // character, so 5..5 becomes 5..6, because a zero-length paragraph span draws no
                // bullet.
                val end = if (span.end == editable.length - 1) span.end + 1 else {
                    if (start == span.end && span.end < editable.length) {
                        span.end + 1
                    } else {
                        span.end
                    }
                }
                // INCLUSIVE_EXCLUSIVE means text typed at the start of the paragraph stays inside
                // the bullet, while text typed at its end does not.
                editable.setSpan(marginSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                editable.setSpan(bulletSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of a styled range does
                // not take the style.
                editable.setSpan(ComboSpan(span.style), span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Puts back the web links that the span removal above took out.
        linkifyText(requireView().findViewById<RichEditText>(R.id.et))
    }

    override fun setEditable(enabled: Boolean) {
        // Read-only notes hide the whole format button panel.
        requireView().findViewById<LinearLayout>(R.id.buttonPanel).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun save() {
        // Closes the host activity.
        activity?.finish()
    }

    /**
     * Drives attachment selection. Its create and destroy callbacks switch the adapter's selection
     * mode, redraw the list and change the status bar color.
     */
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.notes_menu_note_editor_action_mode, menu)
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
            // The action mode color is used with light status bar icons turned off; destroying the
            // mode restores the normal color with them turned on.
            updateStatusBar(statusBarColorActionMode, false)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu was not changed after creation.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
            when (item.itemId) {
                // The single delete item calls shareSelectedAttaches, and any other id throws.
                R.id.notes_editor_action_mode_delete -> {
                    presenter.shareSelectedAttaches()
                    true
                }
                else -> throw IllegalArgumentException("Unknown itemId = ${item.itemId}")
            }

        // Reached both when discard calls finish and when the user dismisses the mode. The
        // presenter's selection is cleared and actionMode is nulled so a later delete can start a
        // new mode.
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.selectionMode = false
            adapter.notifyDataSetChanged()
            presenter.clearSelection()
            actionMode = null
            updateStatusBar(statusBarColorNormal, true)
        }
    }

    private fun handleAttachIntent(data: Intent) {

        // Copies the picked file into the cache dir, hands it to the presenter and removes the copy.
        // Returns the exception if one happened, otherwise null.
        val copyFile: () -> Exception? = {
            try {
                // A missing data URI throws here; the catch below turns it into a returned
                // exception like any other.
                val uri = data.data!!
                // Only the last name part is kept, so "a/b.jpg" becomes cacheDir/b.jpg and the
                // copy stays directly in the cache dir.
                val newFile = File(requireContext().cacheDir, File(getFileName(uri)).name)
                // If the file already exists, createNewFile simply returns false, and the output
                // stream below overwrites its contents.
                newFile.createNewFile()
                copyUriToFile(uri, newFile)
                // The copy is deleted right after this call, so attachFile has to finish with the
                // path before it returns.
                presenter.attachFile(newFile.path)
                newFile.delete()
                null
            } catch (e: Exception) {
                DebugLog.logError("Failed to copy:", e)
                e
            }
        }

        // The second lambda receives the Exception? returned by copyFile. A null result means
        // success and shows nothing.
        async(copyFile)
        { exception: Exception? ->
            if (exception == null) {
                return@async
            }
            // No toast is shown once the fragment has lost its context.
            val ctx = context ?: return@async
            // A SecurityException gets its own message; every other failure shares a generic one.
            if(exception is SecurityException){
                Toast.makeText(ctx, R.string.notes_attach_exception_security, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(ctx, R.string.notes_attach_exception_other, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Finds a display name for the picked URI. A file URI gives its last path segment, and a
     * content URI gives the first row's DISPLAY_NAME. A null scheme, any other scheme or a null
     * cursor gives "file.tmp".
     */
    private fun getFileName(uri: Uri): String {
        val scheme = uri.scheme ?: return "file.tmp"
        if (scheme == "file") {
            return uri.lastPathSegment!!
        }
        if (scheme == "content") {
            // use closes the cursor even when reading the column throws.
            return requireContext().contentResolver.query(uri, null, null, null, null).use {
                if (it != null) {
                    it.moveToFirst()
                    it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else {
                    "file.tmp"
                }
            }
        }
        return "file.tmp"
    }

    /**
     * Both streams are closed by use. A null input stream throws on input!!, which copyFile
     * catches.
     */
    private fun copyUriToFile(uri: Uri, file: File) {
        requireContext().contentResolver.openInputStream(uri).use { input ->
            file.outputStream().use { output ->
                input!!.copyTo(output)
            }
        }
    }

    /**
     * Adds spans only for web URLs; other link types such as phone numbers and emails are not
     * detected.
     */
    private fun linkifyText(txt: RichEditText) {
        Linkify.addLinks(txt, Linkify.WEB_URLS)
    }

    /**
     * Sets the window status bar color and switches light icons through the helper.
     */
    private fun updateStatusBar(color: Int, lightStatusBar: Boolean) {
        requireActivity().run {
            window.statusBarColor = color
            StatusBarHelper.setLightStatusBar(this, lightStatusBar)
        }
    }

    /**
     * Divides by screen density and truncates. At density 3.0, 64 gives 21.33, which becomes 21.
     */
    private fun pxToDp(px: Int, context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return (px / displayMetrics.density).toInt()
    }

    /**
     * Reads bold, italic, underline and strike from the buttons. The list button is not read here
     * because its state goes through setStyleFlag.
     */
    private fun readTextStyle(): ContentData.Style =
        ContentData.Style(
            requireView().findViewById<CheckedImageButton>(R.id.buttonBold).isChecked,
            requireView().findViewById<CheckedImageButton>(R.id.buttonItalic).isChecked,
            requireView().findViewById<CheckedImageButton>(R.id.buttonUnderline).isChecked,
            requireView().findViewById<CheckedImageButton>(R.id.buttonStrike).isChecked)

    companion object {
        // Stores the local id and the new flag under the keys that onCreate reads back.
        fun newInstance(localId: Long, isNew: Boolean): EditorFragment {
            val fragment = EditorFragment()
            val args = Bundle()
            args.putLong("extra_local_id", localId)
            args.putBoolean("extra_new", isNew)
            fragment.arguments = args
            return fragment
        }
    }

}
