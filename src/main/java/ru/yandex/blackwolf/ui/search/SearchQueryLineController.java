/*
 * Shows, queries and removes a search-input fragment kept under the tag "SearchQueryLine" in a
 * FragmentManager. The fragment places its search layout either as the action bar's custom view or
 * as an extra child of the ViewAnimator already set as that custom view. It forwards text edits,
 * IME done or back, the back key and its start and stop to a SearchQueryListener. onDestroy undoes
 * its action-bar changes. Call setListener and setEnabled(true) before showing, because a new
 * fragment takes the stored listener and nothing is added while the flag is false.
 */
package ru.yandex.blackwolf.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evernote.android.state.State;

import ru.yandex.blackwolf.ActionBarController;
import ru.yandex.blackwolf.ad.AppResources;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.ui.FragmentBinding;
import ru.yandex.blackwolf.ui.KeyPressDetectedEditText;
import ru.yandex.blackwolf.ui.ToolbarLayoutFactory;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.utils.FragmentExtensionsKt;

class SearchQueryLineController {
    /**
     * Set through setEnabled; while false, showWithHint adds no fragment.
     */
    private boolean textChanged;
    private final FragmentManager fragmentManager;
    /**
     * Kept so a fragment created later by showFragment is bound to the same listener.
     */
    private SearchQueryListener searchFragmentDelegate;

    public SearchQueryLineController(FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Adds the fragment only when none with the tag exists, so a repeated show while it is present
     * does nothing. The fragment is added without a container and has no view of its own. It
     * builds its search view in onActivityCreated from the three arguments set here.
     */
    private void showFragment(int hint, String query, int showMode) {
        if (findFragment() == null) {
            SearchQueryLineFragment f = new SearchQueryLineFragment();
            // Bound before the transaction, so the binding is ready when onActivityCreated and
            // onStart call into it.
            f.setListener(searchFragmentDelegate);
            Bundle args = new Bundle();
            args.putInt("hint", hint);
            args.putString("text", query);
            args.putInt("showMode", showMode);

            f.setArguments(args);
            // commit() schedules the transaction, so findFragment does not see the new fragment
            // until it runs. Until then the other controller methods find nothing and do nothing.
            getFragmentManager().beginTransaction().add(f, "SearchQueryLine").commit();
        }
    }

    /**
     * Does not remove the fragment: it reports onKeyboardHidden and moves focus from the edit text
     * to the fragment's root view.
     */
    private static void hideFragment(Object fragment) {
        ((SearchQueryLineFragment) fragment).onImeDone();
    }

    /**
     * Puts the cursor after the last character; for "cat" the selection is set to 3.
     */
    private static void setQueryText(String query, KeyPressDetectedEditText editText) {
        editText.setText(query);
        editText.setSelection(query.length());
    }

    /**
     * Runs the consumer on the fragment's edit text only when the tagged fragment exists;
     * otherwise the call is dropped.
     */
    private void withEditText(rx.functions.Action1< KeyPressDetectedEditText> consumer) {
        withFragment(fragment -> applyToEditText(consumer, fragment));
    }

    private static void applyToEditText(rx.functions.Action1< KeyPressDetectedEditText> consumer, SearchQueryLineFragment fragment) {
        consumer.call(fragment.searchEditText);
    }

    private void withFragment(rx.functions.Action1< SearchQueryLineFragment> consumer) {
        SearchQueryLineFragment f = findFragment();
        if (f != null) {
            consumer.call(f);
        }
    }

    private FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Looks the fragment up by tag on every call instead of caching it, so it still finds the
     * fragment after the FragmentManager recreates it.
     */
    private SearchQueryLineFragment findFragment() {
        return (SearchQueryLineFragment) getFragmentManager().findFragmentByTag("SearchQueryLine");
    }

    public void setQuery(String query) {
        withEditText(editText -> setQueryText(query, editText));
    }

    /**
     * Also rebinds a fragment that already exists, such as one restored after recreation, so it
     * reports to the new listener.
     */
    public void setListener(SearchQueryListener listener) {
        searchFragmentDelegate = listener;
        SearchQueryLineFragment f = findFragment();
        if (f != null) {
            f.setListener(listener);
        }
    }

    public void setEnabled(boolean textChanged) {
        this.textChanged = textChanged;
    }

    /**
     * Shows with no hint, an empty query and ACTION_BAR mode.
     */
    public boolean show() {
        return showWithHint(-1, null, true);
    }

    /**
     * A hint of -1 means none is set, and a null query leaves the field empty. standalone true
     * picks ACTION_BAR, where the search view becomes the action bar's custom view. false picks
     * CUSTOM_VIEW_ACTION_BAR, where the view is inserted into the existing ViewAnimator custom
     * view.
     */
    public boolean showWithHint(int hint, String query, boolean standalone) {
        if (textChanged) {
            showFragment(hint, query, standalone ? ShowMode.ACTION_BAR : ShowMode.CUSTOM_VIEW_ACTION_BAR);
        }
        return false;
    }

    public void requestFocus() {
        withEditText(View::requestFocus);
    }

    public void hide() {
        withFragment(f -> hideFragment(f));
    }

    /**
     * Clears the text, reports a null query and removes the fragment; nothing happens when no
     * fragment is present.
     */
    public void closeSearch() {
        SearchQueryLineFragment f = findFragment();
        if (f != null) {
            f.clearAndRemove();
        }
    }

    /**
     * Returns null when no fragment is found; otherwise it returns the current text of the
     * fragment's edit text, which must already have been created.
     */
    public String getQuery() {
        SearchQueryLineFragment fragment = findFragment();
        return fragment != null ? Preconditions2.checkNotNull(fragment.searchEditText).getText().toString() : null;
    }

    /**
     * True only when the tagged fragment exists and the isRecursivelyAdded check on it passes.
     */
    public boolean isShowing() {
        SearchQueryLineFragment f = findFragment();
        return f != null && FragmentExtensionsKt.isRecursivelyAdded(f);
    }

    /**
     * Holds the search input. Its view is built in onActivityCreated and placed into the action
     * bar rather than returned from onCreateView, and onDestroy detaches it and restores the
     * action bar.
     */
    public static class SearchQueryLineFragment extends androidx.fragment.app.Fragment {
        /**
         * abViewCurrentPosition is the ViewAnimator child shown before the search opened, and
         * abViewPosition is the index where the search view was inserted. onDestroy uses both to
         * switch back and to remove the view.
         */
        @State
        int abViewCurrentPosition;
        @State
        int abViewPosition;
        @State
        boolean focused;
        /**
         * -1 means no hint is applied to the edit text.
         */
        @State
        int hint;
        /**
         * One of the ShowMode values; it decides where addSearchView and onDestroy put and remove
         * the view.
         */
        @State
        int showMode;
        private ActionBarController ac;
        private ViewAnimator abView;
        private KeyPressDetectedEditText searchEditText;
        private View rootView;
        private ImageView backButton;
        private ImageView clearButton;
        /**
         * Carries the SearchQueryListener, and every callback goes through its get(). A listener
         * must be bound by setListener or by restoreState before those callbacks fire.
         */
        private final FragmentBinding< SearchQueryListener> presenterBinding = new FragmentBinding();

        /**
         * Inflates with attachToRoot false, so parent supplies only layout parameters and
         * addSearchView decides where the view goes.
         */
        private View createView(ViewGroup parent) {
            rootView = getLayoutInflater().inflate(AppResources.layout.search, parent, false);

            searchEditText = rootView.findViewById(AppResources.id.search_edit_text);
            backButton = rootView.findViewById(AppResources.id.back_button);
            clearButton = rootView.findViewById(AppResources.id.clear_button);

            backButton.setOnClickListener(this::onBackClicked);
            clearButton.setOnClickListener(this::onClearClicked);

            // When the isAtLeastM check fails, the edit text gets a callback whose
            // onCreateActionMode returns false, so no text-selection action mode is started.
            if (!DeviceUtils2.WindowFlags.isAtLeastM()) {
                Preconditions2.checkNotNull(searchEditText)
                        .setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
            }
            return rootView;
        }

        private void onFocusChanged(View v, boolean hasFocus) {
            toggleKeyboard(hasFocus);
        }

        /**
         * Hides home, up and title while searching, and shows them again on exit.
         */
        private void setActionBarVisible(boolean visible) {
            final androidx.appcompat.app.ActionBar actionBar = ActionBarUtils.getActionBar(this);
            actionBar.setDisplayShowHomeEnabled(visible);
            actionBar.setDisplayHomeAsUpEnabled(visible);
            actionBar.setDisplayShowTitleEnabled(visible);
        }

        /**
         * Handles only the key-up of BACK, letting the down event pass, and returns true to
         * consume it. The same listener is installed on the edit text and on the root view.
         */
        private boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                closeSearch();
                return true;
            }
            return false;
        }

        /**
         * Clearing the Editable fires the text watcher, so the listener gets onQueryChanged with
         * an empty string.
         */
        private void onClearClicked(View v) {
            searchEditText.getText().clear();
        }

        /**
         * Called with true from onActivityCreated and with false from onDestroy, so banner muting
         * and toolbar collapse are undone when the fragment goes away. ac must already be found.
         */
        private void setSearchMode(boolean searchMode) {
            setActionBarVisible(!searchMode);

            if (searchMode) {
                ac.muteBanner();
            } else {
                ac.unmuteBanner();
            }

            ac.setToolbarCollapsed(searchMode);
        }

        private void onBackClicked(View v) {
            closeSearch();
        }

        /**
         * Does nothing once the fragment has no activity.
         */
        private void toggleKeyboard(boolean show) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (show) {
                    UiTools.toggleKeyboard(activity);
                } else {
                    UiTools.hideKeyboard(activity, searchEditText);
                }
            }
        }

        private void onImeDone() {
            presenterBinding.get().onKeyboardHidden();
            if (rootView != null) {
                rootView.requestFocus();
            }
        }

        /**
         * In CUSTOM_VIEW_ACTION_BAR mode abView must already be set. Take an animator with two
         * children showing child 0: this records current 0 and position 2, appends the search view
         * at index 2 and shows it. The in-animation is cleared so the switch happens at once.
         */
        private void addSearchView() {
            if (showMode != ShowMode.ACTION_BAR) {
                Preconditions2.checkNotNull(abView).setInAnimation(null);
                abViewCurrentPosition = abView.getDisplayedChild();
                abViewPosition = abView.getChildCount();
                View v = createView(abView);
                abView.addView(v, abViewPosition);
                abView.setDisplayedChild(abViewPosition);
            } else {
                setCustomView(createView((ViewGroup) null));
            }
        }

        /**
         * Requests layout on the third ancestor of the edit text, so the edit text must already be
         * attached at least that many levels deep.
         */
        private void requestLayoutUp() {
            Preconditions2.checkNotNull(searchEditText).getParent().getParent().getParent().requestLayout();
        }

        private void enableFocusInTouch() {
            searchEditText.setFocusableInTouchMode(true);
        }

        /**
         * null removes the custom view and turns custom display off; a non-null view first gets
         * its layout params from createLayoutParams.
         */
        public void setCustomView(View view) {
            final androidx.appcompat.app.ActionBar actionBar = ActionBarUtils.getActionBar(this);
            actionBar.setCustomView(view);
            final boolean showCustomView = view != null;
            if (showCustomView) {
                view.setLayoutParams(createLayoutParams());
            }
            actionBar.setDisplayShowCustomEnabled(showCustomView);
        }

        public void setListener(SearchQueryListener listener) {
            presenterBinding.bind(listener);
        }

        public androidx.appcompat.app.ActionBar.LayoutParams createLayoutParams() {
            return ToolbarLayoutFactory.createLayoutParams(-1, -1);
        }

        /**
         * Only notifies the listener; removing the fragment is left to whoever handles
         * onSearchCancelled.
         */
        public void closeSearch() {
            presenterBinding.get().onSearchCancelled();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Binding state is restored first, so the listener is available to the callbacks this
            // method triggers.
            presenterBinding.restoreState(this, savedInstanceState);

            // Arguments are read only on first creation; after recreation hint and showMode keep
            // their saved @State values.
            if (savedInstanceState == null) {
                final Bundle args = getArguments();
                hint = args.getInt("hint", -1);
                showMode = args.getInt("showMode", 0);
            }

            // In this mode the action bar's current custom view must be a ViewAnimator, or the
            // cast fails.
            if (showMode == ShowMode.CUSTOM_VIEW_ACTION_BAR) {
                abView = (ViewAnimator) ActionBarUtils.getActionBar(this).getCustomView();
            }
            addSearchView();

            ac = ActionBarController.ActionBarControllerUtil.find(this);
            setSearchMode(true);

            // The watcher is attached before the initial text is set, so the text from the
            // arguments is reported through onQueryChanged.
            Preconditions2.checkNotNull(searchEditText).addTextChangedListener(textWatcher);
            final View.OnKeyListener keyListener = (v, keyCode, event) -> onKey(v, keyCode, event);
            searchEditText.setOnKeyListener(keyListener);
            Preconditions2.checkNotNull(rootView).setOnKeyListener(keyListener);
            // The argument text is applied only on first creation.
            if (savedInstanceState == null) {
                searchEditText.setText(Preconditions2.checkNotNull(getArguments()).getString("text"));
            }
            searchEditText.setOnImeDoneListener(() -> onImeDone());
            searchEditText.setOnImeBackListener(() -> onImeDone());
            if (hint != -1) {
                searchEditText.setHint(hint);
            }
            searchEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

            // On first creation, or if the field had focus when state was saved, focus is
            // requested and the focus listener set just above shows the keyboard. Otherwise touch
            // focus is turned off and re-enabled in a posted task, so the restored view does not
            // take focus at once.
            if (savedInstanceState == null || focused) {
                searchEditText.requestFocus();
            } else {
                searchEditText.setFocusableInTouchMode(false);
                searchEditText.post(() -> enableFocusInTouch());
            }
            requestLayoutUp();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Needed so onPrepareOptionsMenu runs and hides menu group 0 while the search line is
            // shown.
            setHasOptionsMenu(true);
        }

        @Override
        public void onDestroy() {
            // A null edit text means onActivityCreated never built the search view, so there is
            // nothing to undo.
            if (searchEditText == null) {
                super.onDestroy();
                return;
            }
            // Removed first so teardown reports no further query changes.
            searchEditText.removeTextChangedListener(textWatcher);

            // If the search view is still displayed, this switches back to the earlier child
            // without animation, then removes the view at its recorded index. That index is valid
            // only while the children before it have not changed.
            if (showMode != ShowMode.ACTION_BAR) {
                if (Preconditions2.checkNotNull(abView).getDisplayedChild() == abViewPosition) {
                    abView.setOutAnimation(null);
                    abView.setDisplayedChild(abViewCurrentPosition);
                }
                abView.removeViewAt(abViewPosition);
            } else {
                setCustomView(null);
            }
            setSearchMode(false);
            super.onDestroy();
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            menu.setGroupVisible(0, false);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Set before super.onSaveInstanceState and the binding's saveState run, so the value
            // matches the current focus.
            focused = Preconditions2.checkNotNull(searchEditText).hasFocus();
            super.onSaveInstanceState(outState);
            presenterBinding.saveState(outState);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Paired with onStop, so the listener sees true while the fragment is started and
            // false after it stops.
            presenterBinding.get().onSearchVisibilityChanged(true);
        }

        @Override
        public void onStop() {
            presenterBinding.get().onSearchVisibilityChanged(false);
            super.onStop();
        }

        /**
         * Only onTextChanged is used; it forwards the full current text on every edit.
         */
        private final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenterBinding.get().onQueryChanged(s.toString());
            }
        };

        /**
         * The watcher is removed before clearing, so the listener receives no empty-string change
         * and gets an explicit null instead. If the view was never built, no query change is
         * reported at all. commitAllowingStateLoss lets the removal go ahead even after the
         * activity's state has been saved.
         */
        public void clearAndRemove() {
            if (searchEditText != null) {
                searchEditText.removeTextChangedListener(textWatcher);
                TextKeyListener.clear(searchEditText.getText());
                presenterBinding.get().onQueryChanged(null);
            }
            Preconditions2.checkNotNull(getFragmentManager())
                    .beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /**
         * Every method declines or does nothing, so the selection action mode never starts.
         */
        private static class EmptyActionModeCallback implements ActionMode.Callback {

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
        }
    }

    /**
     * Values stored in the showMode argument and field; 0 is also what onActivityCreated uses when
     * the argument is missing.
     */
    class ShowMode {
        public static final int ACTION_BAR = 0;
        public static final int CUSTOM_VIEW_ACTION_BAR = 1;
    }
}
