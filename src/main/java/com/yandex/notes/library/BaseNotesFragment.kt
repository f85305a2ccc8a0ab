/*
 * Runs a contextual action mode for selecting notes in a list and forwards its menu actions to a
 * presenter of type T. showEmpty starts the action mode, and its callback puts the adapter into
 * selection mode and recolours the status bar. Ending the mode undoes both and clears the
 * presenter's selection, and showLoading ends it. showNotes opens a delete confirmation dialog
 * wired to presenter callbacks, and showNotesWithAnimation refreshes the selection and menu.
 * Status bar colours are read in onCreate, so they are zero until it has run; found views are
 * cached by id until the view is destroyed.
 */
package com.yandex.notes.library

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import com.yandex.notes.library.database.LocalId
import com.yandex.notes.library.util.StatusBarHelper

private const val CONFIRMATION_DIALOG_TAG = "confirmation_dialog"

abstract class BaseNotesFragment<T : NotesListPresenter> : Fragment(), NotesView {
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.selectionMode = false
            adapter.notifyDataSetChanged()
            presenter.clearSelection()
            actionMode = null
            onActionModeVisibilityChanged(false)
            // Passing true marks the restored status bar as light, the reverse of the false passed
            // when the mode starts.
            applyStatusBarColor(normalStatusBarColor, true)
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the action mode that the menu was not changed during prepare.
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.notes_menu_note_list, menu)
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
            onActionModeVisibilityChanged(true)
            applyStatusBarColor(actionModeStatusBarColor, false)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val itemId = item.itemId
            // Any item added to notes_menu_note_list needs a branch here, or a click on it throws.
            when {
                itemId == R.id.action_pin -> presenter.onPinSelected()
                itemId == R.id.action_unpin -> presenter.onUnpinSelected()
                itemId == R.id.action_delete -> presenter.requestDeleteConfirmation()
                else -> throw IllegalArgumentException("Unknown itemId = $itemId")
            }
            return true
        }
    }

    abstract val adapter: NotesAdapter
    private var actionMode: ActionMode? = null
    private var normalStatusBarColor = 0
    private var actionModeStatusBarColor = 0

    /**
     * Created on first lookup; a missing view is stored as null, but a null entry is treated as a
     * miss, so it is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun getCachedView(resId: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view = cache[resId]
        if (view == null) {
            // With no view yet, null is returned and nothing is cached.
            val root = this.view ?: return null
            view = root.findViewById(resId)
            cache[resId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    abstract val presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both colours fall back to black when the theme does not define the attribute.
        val typedArray = requireContext().obtainStyledAttributes(R.styleable.DiskTheme)
        normalStatusBarColor = typedArray.getColor(R.styleable.DiskTheme_statusBarColorNormal, Color.BLACK)
        actionModeStatusBarColor = typedArray.getColor(R.styleable.DiskTheme_statusBarColorActionMode, Color.BLACK)
        typedArray.recycle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing stops them from being returned
        // after the view is recreated.
        clearViewCache()
    }

    override fun showEmpty() {
        // The guard keeps repeated calls from stacking a second action mode.
        if (actionMode == null) {
            actionMode = (requireActivity() as AppCompatActivity)
                    .startSupportActionMode(actionModeCallback)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showLoading() {
        if (actionMode != null) {
            // finish runs onDestroyActionMode, which also resets the adapter, clears the presenter
            // selection and nulls actionMode.
            actionMode?.finish()
            actionMode = null
            adapter.notifyDataSetChanged()
        }
    }

    override fun showNotes(selectedLocalIds: Collection<LocalId>) {
        val fragment = NotesDeleteDialog()
        fragment.arguments = fragment.createArgs(selectedLocalIds)
        fragment.callbackOk = presenter::onDeleteConfirmationOkClicked
        fragment.callbackCancel = presenter::onDeleteConfirmationCancelClicked
        // If a dialog with this tag already exists, the newly built fragment is simply dropped.
        if (requireFragmentManager().findFragmentByTag(CONFIRMATION_DIALOG_TAG) == null) {
            fragment.show(requireFragmentManager(), CONFIRMATION_DIALOG_TAG)
        }
    }

    override fun showNotesWithAnimation(selectedLocalIds: Collection<LocalId>, shouldBePinned: Boolean) {
        // The title then shows the set's size, so three distinct selected ids give the title "3".
        adapter.selectedKeys = selectedLocalIds.toSet()
        adapter.notifyDataSetChanged()
        actionMode?.let {
            val menu = it.menu
            menu?.findItem(R.id.action_pin)?.isVisible = shouldBePinned
            menu?.findItem(R.id.action_unpin)?.isVisible = !shouldBePinned
            it.title = adapter.selectedKeys.size.toString()
        }
    }

    private fun applyStatusBarColor(color: Int, isStatusBarLight: Boolean) {
        val window = requireActivity().window
        window.statusBarColor = color
        StatusBarHelper.setLightStatusBar(requireActivity(), isStatusBarLight)
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected open fun onActionModeVisibilityChanged(isVisible: Boolean) = Unit
}
