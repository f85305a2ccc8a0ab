/*
 * Menu option that starts item-selection mode. On invoke it finds the action-mode helper in the
 * option's fragment or that fragment's parent, starts action mode, logs an event and dismisses the
 * fragment if it is a dialog. canRun reports whether the activity, cast to Selectable, has
 * selection active.
 */
package ru.yandex.blackwolf.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.yandex.blackwolf.injection.ActionInjectorLocator;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Preconditions2;

public class SelectItemAction extends MenuOptions.OptionItem {

    @Inject
    AnalyticsAgent statsTracker;

    public SelectItemAction(MenuOptions.OptionTarget target) {
        super(target);
    }

    /**
     * Checks the fragment, then only its direct parent; with no parent, getParentFragment gives
     * null, which fails instanceof and reaches the exception.
     */
    private ComponentHolder findActionModeManager() {
        Fragment f = getFragment();
        if (f instanceof ComponentHolder) {
            return (ComponentHolder) f;
        }

        f = f.getParentFragment();
        if (f instanceof ComponentHolder) {
            return (ComponentHolder) f;
        }

        throw new RuntimeException("Can't get actionModeManager");
    }

    @Override
    public void onInvoke() {
        ComponentHolder actionModeManager = findActionModeManager();
        ActionModeHelper actionModeHelper = Preconditions2.checkNotNull(actionModeManager.getComponent());
        actionModeHelper.setFromAction(true);
        actionModeHelper.startActionMode();
        statsTracker.trackEvent("item_select/button");

        Fragment f = getFragment();
        // Если действие вызвано из диалога, закрываем его
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismiss();
        }
    }

    public Selectable getSelectionManager() {
        return (Selectable) getActivity();
    }

    @Override
    protected boolean canRun() {
        return getSelectionManager().isSelectionActive();
    }

    @Override
    protected void onAttached() {
        // statsTracker stays null until this injection runs, and onInvoke uses it.
        ActionInjectorLocator.locate(getContext()).injectUiView(this);
    }
}
