/*
 * Hosts the notes list from the notes library inside the app's tab and menu framework.
 * Dependencies are injected in onAttach. onViewCreated builds the FAB extractor, the action bar
 * controller, the target view helper wiring and a MenuOptions menu, and the Android menu callbacks
 * all forward to that menu. The library's own FAB is hidden and a menu action clicks it instead.
 * Action mode switches the title, the menu and the target helper together, and onDestroyView drops
 * the view references.
 */
package ru.yandex.blackwolf.notes

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yandex.notes.library.NoteListActivityFragment
import com.yandex.notes.library.NoteViewModel
import javax.inject.Inject
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.extensions.setPaddingBottom
import ru.yandex.blackwolf.notes.di.NotesComponentKey
import ru.yandex.blackwolf.ui.FabExtractor
import ru.yandex.blackwolf.ui.FabExtractorFactory
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.ScrollToTopHelper
import ru.yandex.blackwolf.ui.Scrollable
import ru.yandex.blackwolf.util.Sized
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.utils.ViewUtils2
import ru.yandex.blackwolf.view.tabs.TargetViewHelper

class NotesFragment : NoteListActivityFragment(), FabExtractor, Scrollable, Sized {

    @Inject
    lateinit var fabExtractorFactory: FabExtractorFactory

    @Inject
    lateinit var targetViewHelper: TargetViewHelper

    @Inject
    lateinit var searchNoteOptionFactory: NotesPresenterFactory
    /**
     * Bottom padding used only while refreshing; showItems sets it back to zero.
     */
    private val navTabsHeight: Int by ViewUtils2.bindDimen(this, R.dimen.nav_tabs_height)
    private var fabExtractor: FabExtractor? = null
    private lateinit var actionBarController: ActionBarController
    private lateinit var optionsMenu: MenuOptions
    private var notesList: RecyclerView? = null

    override fun getFabView(): View? {
        return fabExtractor?.getFabView()
    }

    override fun showRefreshing() {
        super.showRefreshing()
        // Tells the target helper that content is loaded, passing whether the fragment is
        // currently visible to the user.
        targetViewHelper.onContentLoaded(userVisibleHint)

        view?.let { v ->
            v.setPaddingBottom(navTabsHeight)
        }
    }

    override fun showItems(data: List<NoteViewModel>) {
        super.showItems(data)
        targetViewHelper.onContentLoaded(userVisibleHint)

        view?.let { v ->
            v.setPaddingBottom(0)
        }
    }

    override fun onActionModeVisibilityChanged(actionModeActive: Boolean) {
        targetViewHelper.setActionModeActive(actionModeActive)
        actionBarController.setTitleVisible(!actionModeActive)
        optionsMenu.setEnabled(!actionModeActive)
    }

    /**
     * Returns the notes navigation string resource id, not a count of items.
     */
    override fun size(): Int {
        return R.string.navigation_menu_item_notes
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must come before any use of the lateinit fields; an earlier access throws
        // UninitializedPropertyAccessException.
        NotesComponentKey.INSTANCE.getFromFragment(this).injectFragment(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // actionBarController was set in onViewCreated, which Android calls before
        // onActivityCreated, so it is initialized here.
        actionBarController.setListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options menu callbacks below are not invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu.onCreateMenu(inflater, menu)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        // Pairs with onCreateMenu above, so the menu releases what it set up.
        optionsMenu.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears references to the destroyed view and detaches the helper; onViewCreated rebuilds
        // them for the next view.
        fabExtractor = null
        notesList = null
        targetViewHelper.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return optionsMenu.onItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        optionsMenu.prepareMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fabExtractor = fabExtractorFactory.createFabExtractor(this)
        actionBarController = ActionBarController.ActionBarControllerUtil.find(this)
        targetViewHelper.attach(view.findViewById(R.id.notes_notesList), actionBarController)
        targetViewHelper.setEnabled(true)

        val fabView = view.findViewById<View>(R.id.notes_fab)
        // The library's FAB stays hidden; the NotesActionItem below reaches its click listener
        // through performClick, so the library's create action still runs.
        fabView.visibility = View.GONE

        optionsMenu = MenuOptions(this, R.menu.notes_menu)
        // Both options are cast to OptionItem, and the cast throws ClassCastException if a factory
        // returns another type.
        optionsMenu.addItem(searchNoteOptionFactory.create(MenuOptions.MenuItemOption(R.id.search_in_notes)) as MenuOptions.OptionItem)
        optionsMenu.addItem(NotesActionItem { fabView.performClick() } as MenuOptions.OptionItem)

        UiTools.setSwipeColors(view.findViewById<View>(R.id.notes_refreshLayout) as SwipeRefreshLayout)
        notesList = view.findViewById<View>(R.id.notes_notesList) as RecyclerView
    }

    override fun canScrollUp(): Boolean {
        // notesList is null before onViewCreated and after onDestroyView, and in those states it
        // is passed to ScrollToTopHelper as null.
        return ScrollToTopHelper.scrollToTop(notesList)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // optionsMenu is set only in onViewCreated, so calls that come earlier skip it instead of
        // throwing.
        if (this::optionsMenu.isInitialized) {
            optionsMenu.setEnabled(menuVisible)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        targetViewHelper.setUserVisible(isVisibleToUser)
    }
}
