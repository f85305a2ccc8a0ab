/*
 * Keeps a fragment's option items and drives them through the menu lifecycle; each item pairs its
 * behaviour with a target that is either a menu entry or a view. Items are registered with
 * addItem. onCreateMenu then inflates the layout, hides newly inflated entries and attaches every
 * item to the fragment and the menu, and prepareMenu later shows or hides each item by its own
 * checks. Menu selection through onItemSelected and view clicks through ViewOption both reach the
 * item's debounced invokeIfReady. The enabled flag, the menu reference and the items map are
 * shared by these calls, and release drops the menu and each target's reference.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ru.yandex.blackwolf.analytics.FragmentEventSender;
import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.injection.ActionInjectorLocator;
import ru.yandex.blackwolf.resources.AppResources;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.view.FabTag;

public class MenuOptions {
    private final Fragment fragment;
    private final FragmentActivity activity;
    private final int menuLayout;
    private final FragmentEventSender eventSender;
    /**
     * Master switch: while false, prepareMenu and setEnabled hide every item without consulting
     * the items' own checks.
     */
    private boolean enabled = true;
    protected Menu menu;
    /**
     * Options keyed by their target id; a later addItem with the same id replaces the earlier one,
     * and iteration with valueAt runs in ascending id order.
     */
    protected final SparseArrayCompat<OptionItem> items;

    @Inject
    public MenuOptions(Fragment fragment, @Named("menuLayout") int menuResId) {
        this.fragment = fragment;
        activity = fragment.requireActivity();
        menuLayout = menuResId;
        eventSender = new FragmentEventSender(fragment);
        items = new SparseArrayCompat<>();
    }

    /**
     * Hides every leaf entry whose id is not in except, recursing into non-empty submenus; the
     * parent entry of a non-empty submenu is left for updateSubmenus.
     */
    private void hideUnlisted(Menu menu, List<Integer> except) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu() && item.getSubMenu().size() > 0) {
                hideUnlisted(item.getSubMenu(), except);
            } else {
                if (!except.contains(item.getItemId())) {
                    item.setVisible(false);
                }
            }
        }
    }

    /**
     * Shows a non-empty submenu's parent only while at least one child is visible, so a submenu
     * whose options all hid disappears too; only the top level is checked.
     */
    private void updateSubmenus(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu() && item.getSubMenu().size() > 0) {
                item.setVisible(item.getSubMenu().hasVisibleItems());
            }
        }
    }

    private void inflateOptions(MenuInflater inflater, Menu menu) {
        // Ids already in the menu before inflation stay as they are, while every entry this layout
        // adds starts hidden until prepareMenu reveals the registered options.
        List<Integer> itemIds = new ArrayList<>(menu.size());
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem item = menu.getItem(i);
            itemIds.add(item.getItemId());
        }
        // Zero means no layout, so only the existing entries are considered.
        if (menuLayout != 0) {
            inflater.inflate(menuLayout, menu);
        }
        // With a "more" item present, every item is always shown as an action
        for (int i = 0; i < menu.size(); ++i) {
            if (menu.getItem(i).getItemId() == AppResources.IdResources.more_option) {
                for (int j = 0; j < menu.size(); ++j) {
                    menu.getItem(j).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                break;
            }
        }
        hideUnlisted(menu, itemIds);
    }

    /**
     * Returns null when no option with this id has been added.
     */
    public OptionItem getOption(int id) {
        return items.get(id);
    }

    /**
     * When enabled, each item is first made visible and then refresh re-applies its own visibility
     * and enabled state; when disabled, each item is only hidden. A null menu skips the submenu
     * pass, as before onCreateMenu or after release.
     */
    public void prepareMenu(Menu menu) {
        for (int i = 0, size = items.size(); i < size; i++) {
            OptionItem item = items.valueAt(i);
            item.setTargetVisible(enabled);
            if (enabled) {
                item.refresh();
            }
        }
        if (menu != null) {
            updateSubmenus(menu);
        }
    }

    /**
     * Re-evaluates the items of the current menu, as prepareMenu does.
     */
    public void onConfigurationChanged() {
        prepareMenu(menu);
    }

    public void onCreateMenu(MenuInflater inflater, Menu menu) {
        inflateOptions(inflater, menu);
        // Stored before the loop because initItem requires a non-null menu and binds each item's
        // target to it; items added after this call are not attached or bound here.
        this.menu = menu;
        for (int i = 0, size = items.size(); i < size; i++) {
            OptionItem item = items.valueAt(i);
            initItem(item);

        }
    }


    /**
     * Attaches the fragment before binding the menu, so a ViewOption looks up its view and a
     * MenuItemOption its menu entry by the target id.
     */
    protected void initItem(OptionItem item) {
        item.attachFragment(fragment);
        item.bindMenu(Preconditions2.checkNotNull(menu));
    }

    /**
     * Only toggles visibility and does not call refresh, so re-enabling shows every item until the
     * next prepareMenu applies their checks.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0, size = items.size(); i < size; i++) {
            OptionItem item = items.valueAt(i);
            item.setTargetVisible(enabled);
        }
    }

    /**
     * Reports every selection, including ids with no registered option, and returns true whenever
     * an option exists, even when invokeIfReady ignores the call as a repeat.
     */
    public boolean onItemSelected(MenuItem menuItem) {
        OptionItem item = items.get(menuItem.getItemId());
        eventSender.reportView(getActivity(), "fragment_options_item_selected", menuItem.getItemId());
        if (item != null) {
            invoke(item);
            return true;
        }
        return false;
    }


    /**
     * Overridable hook; the default delegates to the item's debounced invocation, and
     * onItemSelected ignores the result.
     */
    protected boolean invoke(OptionItem item) {
        return item.invokeIfReady();
    }


    /**
     * After this, target setters do nothing until the targets are bound again.
     */
    public void release() {
        menu = null;
        for (int i = 0, size = items.size(); i < size; i++) {
            OptionItem item = items.valueAt(i);
            item.clearTarget();
        }
    }

    public void addItem(OptionItem item) {
        items.put(item.getId(), item);
    }

    /**
     * Returns the lowest-id option whose target is currently visible, or null if none is.
     */
    public OptionItem findActiveOption() {
        for (int i = 0, size = items.size(); i < size; ++i) {
            OptionItem item = items.valueAt(i);
            if (item.isTargetVisible()) {
                return item;
            }
        }
        return null;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Runs each target's onDetach hook; unlike release, target references are kept.
     */
    public void detachAll() {
        for (int i = 0, size = items.size(); i < size; i++) {
            OptionItem item = items.valueAt(i);
            item.detach();
        }
    }

    /**
     * Handle on the UI element behind an option, identified by a resource id; default hide and
     * show go through setVisible, and the bind hooks do nothing unless overridden.
     */
    public static abstract class OptionTarget {
        public abstract void setIcon(int resId);

        public abstract void setTitle(CharSequence title);

        public abstract void setVisible(boolean visible);

        public abstract void setEnabled(boolean enabled);

        public abstract void setTitle(int resId);

        public abstract boolean isVisible();

        public abstract String getTitle();

        public void hide() {
            setVisible(false);
        }

        protected final int id;
        /**
         * Back-reference set by the OptionItem constructor; ViewOption forwards clicks through it.
         */
        protected OptionItem item;

        public OptionTarget(int id) {
            this.id = id;
        }

        public abstract void clear();

        public void show() {
            setVisible(true);
        }

        public void bindMenu(Menu menu) {
        }

        public void bindFragment(Fragment fragment) {

        }

        public void attach(OptionItem item) {
            this.item = item;
        }

        protected void onDetach() {

        }
    }

    /**
     * Behaviour of one option: subclasses implement onInvoke and may override canRun, isAllowed
     * and the other hooks. Fragment, activity and context are available only after attachFragment.
     */
    public abstract static class OptionItem {
        protected final OptionTarget target;
        private Fragment fragment;
        private FragmentActivity activity;
        private Context context;
        /**
         * Item-level switch read by refresh, independent of the MenuOptions flag.
         */
        private boolean enabled;
        /**
         * Uptime of the last accepted invocation, starting at zero.
         */
        private long lastInvokeTime;

        public void hideTarget() {
            Preconditions2.checkNotNull(target).hide();
        }

        protected boolean isTargetVisible() {
            return Preconditions2.checkNotNull(target).isVisible();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void showTarget() {
            Preconditions2.checkNotNull(target).show();
        }

        public abstract void onInvoke();

        public OptionItem(OptionTarget target) {
            this.target = target;
            this.enabled = true;
            // Links the target back to this item before it can be bound or clicked.
            target.attach(this);
        }

        protected void setTitle(int titleId) {
            Preconditions2.checkNotNull(target).setTitle(titleId);
        }

        protected void bindMenu(Menu menu) {
            target.bindMenu(menu);
        }

        /**
         * Stores the fragment, its activity and the application context, then binds the target, so
         * onAttached can rely on all of them; requireActivity throws if the fragment has no
         * activity.
         */
        protected void attachFragment(Fragment fragment) {
            this.fragment = fragment;
            activity = fragment.requireActivity();
            context = activity.getApplicationContext();
            target.bindFragment(fragment);
            onAttached();
        }

        /**
         * Applies isAllowed as the enabled state only; visibility is left to refresh.
         */
        protected void bindTarget(OptionTarget target) {
            target.setEnabled(isAllowed());
        }

        void detach() {
            target.onDetach();
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        protected void clearTarget() {
            Preconditions2.checkNotNull(target).clear();
        }

        protected void afterBind() {
        }

        public void setTargetVisible(boolean visible) {
            Preconditions2.checkNotNull(target).setVisible(visible);
        }

        protected boolean canRun() {
            return true;
        }

        protected boolean isAllowed() {
            return true;
        }

        public boolean isSelected() {
            return false;
        }

        /**
         * The target id is the option's key in MenuOptions and the resource id used in logging.
         */
        public int getId() {
            return target.id;
        }

        public OptionTarget getTarget() {
            return target;
        }

        public FragmentActivity getActivity() {
            return activity;
        }

        public Fragment getFragment() {
            return fragment;
        }

        protected void onAttached() {

        }

        public Context getContext() {
            return context;
        }

        // Ignores repeated invocations within 500 ms
        public final boolean invokeIfReady() {
            long currentTime = SystemClock.uptimeMillis();
            // Example: after an accepted call at 10000 ms, a call at 10300 gives 300 and is
            // ignored, one at 10600 gives 600 and runs; ignored calls leave lastInvokeTime
            // unchanged, so the window counts from the last accepted call.
            if (currentTime - lastInvokeTime > 500l) {
                lastInvokeTime = currentTime;
                onInvoke();
                // Logging follows onInvoke, so an exception thrown there skips it.
                logOptionSelected();
                return true;
            }
            return false;
        }

        protected void logOptionSelected() {
            // Requires the fragment's view to exist; getResourceEntryName throws for an id that is
            // not a resource id.
            View v = Preconditions2.checkNotNull(getFragment().getView());
            Context c = v.getContext();
            String context = ViewAnalytics.getViewContext(v);
            String itemName = c.getResources().getResourceEntryName(getId());
            ActionInjectorLocator.locate(c).getStatsReporter()
                    .sendStructuredEvent("option_selected", context, itemName);
        }

        /**
         * Visible only when the item is enabled and canRun allows it; then the enabled state and
         * afterBind are applied, otherwise the target is just hidden.
         */
        protected void refresh() {
            if (isEnabled() && canRun()) {
                setTargetVisible(true);
                bindTarget(target);
                afterBind();
            } else {
                setTargetVisible(false);
            }
        }
    }

    /**
     * Target backed by a view in the fragment's layout, looked up by id when the fragment is
     * bound; clicks go to the item's invokeIfReady, the same debounced path as menu selection.
     */
    public static class ViewOption extends OptionTarget {


        public void setIcon(Drawable resId) {
        }

        public void setFabTag(FabTag fabTag) {
            this.fabTag = fabTag;
        }

        /**
         * When set, hide and show delegate to it instead of changing the view's visibility.
         */
        private FabTag fabTag;
        private View view;
        private void onClick(View v) {
            performClick();
        }
        /**
         * Hook choosing which view receives clicks; returning null leaves no click listener.
         */
        protected View resolveView(View view) {
            return view;
        }

        protected View findView(Fragment fragment) {
            // Requires the fragment's view to exist; a null result leaves every setter a no-op.
            return fragment.getView().findViewById(id);
        }

        public ViewOption(int id) {
            super(id);
        }

        @Override
        public void clear() {
            view = null;
        }

        @Override
        public void setIcon(int resId) {
        }

        @Override
        public void setTitle(CharSequence title) {
        }

        @Override
        public void setVisible(boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void bindFragment(Fragment fragment) {
            view = findView(fragment);
            if (view != null) {
                ActionInjectorLocator.locate(view.getContext()).injectUiEventListener(this);
                View target = resolveView(view);
                if (target != null) {
                    target.setOnClickListener(v->onClick(v));
                }
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }

        @Override
        public void setTitle(int resId) {
        }

        @Override
        public boolean isVisible() {
            return view != null && view.getVisibility() == View.VISIBLE;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void hide() {
            if (view != null) {
                if ( fabTag != null)  {
                    fabTag.hide();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void show() {
            if (view != null) {
                if ( fabTag != null)  {
                    fabTag.show();
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        public View getView() {
            return view;
        }

        /**
         * Relies on item having been set by the OptionItem constructor.
         */
        public void performClick() {
            item.invokeIfReady();
        }
    }

    /**
     * Target backed by an entry of the bound menu; each setter is a no-op until bindMenu finds the
     * entry, and again after clear.
     */
    public static class MenuItemOption extends OptionTarget {
        private MenuItem menuItem;

        public MenuItemOption(int id) {
            super(id);
        }

        @Override
        public void clear() {
            menuItem = null;
        }

        @Override
        public void setIcon(int resId) {
            if (menuItem != null) {
                menuItem.setIcon(resId);
            }
        }

        @Override
        public void bindMenu(Menu menu) {
            // Menu.findItem returns null when no entry has this id, leaving the target unbound.
            menuItem = menu.findItem(id);
        }

        @Override
        public void setTitle(CharSequence title) {
            if (menuItem != null) {
                menuItem.setTitle(title);
            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }

        }

        /**
         * Not part of OptionTarget, so callers need a MenuItemOption reference.
         */
        public void setShowAsAction(int showAsAction) {
            if (menuItem != null) {
                menuItem.setShowAsAction(showAsAction);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (menuItem != null) {
                menuItem.setEnabled(enabled);
            }
        }

        @Override
        public void setTitle(int resId) {
            if (menuItem != null) {
                menuItem.setTitle(resId);
            }
        }

        @Override
        public boolean isVisible() {
            return menuItem != null && menuItem.isVisible();
        }

        @Override
        public String getTitle() {
            if (menuItem != null) {
                return menuItem.getTitle().toString();
            }
            return null;
        }
    }
}
