/*
 * Options menu that gives each item the current selection. Items are PageActions that receive one
 * shared AdapterProvider and the ComponentHolder host in initItem. With a host page, its selected
 * items decide whether the menu group is enabled; otherwise all adapter items do. Sub-menu clicks
 * reach invokeItem, which runs the matching option if it is ready. ChildPageGroup lets one entry
 * stand for several PageActions that share its fragment, data source and host.
 */
package ru.yandex.blackwolf.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.util.MenuUtils;

public class OptionsMenuController extends MenuOptions {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ComponentHolder pageProvider;
    private final AdapterProvider dataSource;

    public OptionsMenuController(Fragment fragment, int menuRes, AdapterProvider dataSource) {
        super(fragment, menuRes);
        this.dataSource = dataSource;
    }

    /**
     * Wraps a bare item list in an AggregatorHolder, so both constructors end up holding an
     * AdapterProvider.
     */
    public <T> OptionsMenuController(Fragment fragment, int menuRes, BaseItemList<T> dataSource) {
        super(fragment, menuRes);
        this.dataSource = new AggregatorHolder<>(dataSource);
    }

    private void invokeItem(int itemId) {
        OptionItem item = getOption(itemId);
        item.invokeIfReady();
    }

    public ActionModeHelper getActivePage() {
        // Returns null until setHost is called, or while the host has no component.
        return pageProvider == null ? null : pageProvider.getComponent();
    }

    @Override
    public void prepareMenu(Menu menu) {
        ActionModeHelper currentPage = getActivePage();
        // Example: a host page with two selected items enables the group even if the adapter is
        // empty. Without a host, an empty adapter disables the group. The copy is taken before
        // reloadItems runs.
        List<?> selection = currentPage != null ? currentPage.getSelectedItems() :
                dataSource.getAdapter().copyItems();
        dataSource.getAdapter().reloadItems();
        menu.setGroupEnabled(0, !selection.isEmpty());
        MenuUtils.attachSubMenuListeners(menu, handler, this::invokeItem);
        // Base preparation runs last, after the group state and the sub-menu listeners are set.
        super.prepareMenu(menu);
    }


    public void setHost(ComponentHolder host) {
        this.pageProvider = host;
    }

    @Override
    protected void initItem(OptionItem item) {
        super.initItem(item);
        ((PageAction) item).init(dataSource, pageProvider);
        ActionModeHelper currentPage = getActivePage();
        if (currentPage != null) {
            currentPage.setCollector(dataSource);
        }
    }

    public static abstract class PageAction<T, A extends BaseItemList<T>> extends OptionItem {
        protected EventTypeForAnalytics analytics;
        protected AdapterProvider<A> dataSource;
        private ComponentHolder host;

        public PageAction(OptionTarget target) {
            super(target);
        }

        @Override
        public void onInvoke() {
            BaseAction action = createAction();
            action.setActionModeProvider(host);
            action.start();
        }


        public void setAnalytics(EventTypeForAnalytics analytics) {
            this.analytics = analytics;
        }

        protected void init(AdapterProvider<A> dataSource, ComponentHolder host) {
            this.dataSource = dataSource;
            this.host = host;
        }


        @Override
        protected void bindTarget(OptionTarget target) {
            // The item is visible only when isAllowed holds and either the subclass allows the
            // action with no items or the source has at least one item.
            target.setVisible((allowsAction() || !getSource().copyItems().isEmpty()) && isAllowed());
        }

        protected boolean allowsAction() {
            return false;
        }

        public BaseAction createAction() {
            throw new IllegalStateException("This must be overridden if default onOptionsItemSelected is used");
        }


        protected final A getSource() {
            // Asks the provider for an adapter on each call. The unchecked cast assumes the
            // provider yields type A.
            return (A) dataSource.createAdapter(this);
        }

        public ActionModeHelper getPage() {
            return host == null ? null : host.getComponent();
        }

        public ComponentHolder getHost() {
            return host;
        }


        public int getCount() {
            ActionModeHelper activeHostPage = getPage();
            // Example: with no host page and five source items, the count is 5 whatever is
            // selected.
            return activeHostPage == null ? getSource().copyItems().size() : activeHostPage.getSelectedCount();
        }

        public List<T> getItems() {
            return getSource().copyItems();
        }
    }

    public static class ChildPageGroup<T, A extends BaseItemList<T>> extends PageAction<T, A> {
        private final List<PageAction<T, A>> children;

        public ChildPageGroup(OptionTarget target, PageHost<T, A> host) {
            super(target);
            this.children = host.getChildren();
        }

        @Override
        protected void attachFragment(Fragment fragment) {
            super.attachFragment(fragment);
            for (PageAction<T, A> child : children) {
                child.attachFragment(fragment);
            }
        }

        @Override
        protected void init(AdapterProvider<A> dataSource, ComponentHolder host) {
            super.init(dataSource, host);
            for (PageAction<T, A> option : children) {
                option.init(dataSource, host);
            }
        }

        @Override
        protected boolean isAllowed() {
            // The group is allowed if any child is. With no children, it is not allowed.
            for (PageAction<T, A> event : children) {
                if (event.isAllowed()) {
                    return true;
                }
            }
            return false;
        }

    }

    public interface PageHost<T, A extends BaseItemList<T>> {
        List<PageAction<T, A>> getChildren();

        A getDefaultChild();
    }
}
