/*
 * Lets fragments drive the action bar of whatever hosts them (titles, home and menu flags, mode,
 * banner muting and toolbar collapse) through one interface. ActionBarControllerUtil.find picks
 * the implementation: an enclosing fragment first, then the activity, then a title-only wrapper
 * around the activity, so callers need not know which host they sit in.
 */
package ru.yandex.blackwolf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.ui.ActivityTitleSetter;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Sized;

/**
 * Интерфейс для контролирования панели действий с фрагментов.
 */
public interface ActionBarController {
    void setFragmentValue(Fragment fragment, int value);

    void setFragmentTitle(Fragment fragment, CharSequence title);

    void setListener(Sized onBackPressListener);

    void setHomeEnabled(boolean versionRingDisabled);

    boolean isHomeEnabled();

    int getMode();

    void setMenuEnabled(boolean versionRingDisabled);

    void setTitleVisible(boolean z);

    void hideActionBar();

    void reset();

    View getView();

    void setTargetView(View view);

    void refresh();

    default void setMode(int mode) {
    }

    /**
     * Search mode hooks (the search line mutes the banner and keeps the toolbar fixed while shown);
     * NavigationActivity implements them, the others ignore them.
     */
    default void muteBanner() {
    }

    default void unmuteBanner() {
    }

    default void setToolbarCollapsed(boolean collapsed) {
    }

    public static class ActionBarControllerUtil {
        /**
         * Climbs the parent-fragment chain nearest first, so the innermost implementing parent
         * wins over outer ones and over the activity. A fragment whose getActivity() is null fails
         * with IllegalStateException. An activity that does not implement the interface is wrapped
         * in a new ActivityTitleSetter on every call.
         */
        public static ActionBarController find(Fragment fragment) {
            for (Fragment parentFragment = fragment.getParentFragment(); parentFragment != null; parentFragment = parentFragment.getParentFragment()) {
                if (parentFragment instanceof ActionBarController) {
                    return (ActionBarController) parentFragment;
                }
            }
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                throw new IllegalStateException("Can't find ActionBarController");
            } else if (activity instanceof ActionBarController) {
                return (ActionBarController) activity;
            } else {
                return new ActivityTitleSetter(Preconditions2.checkNotNull(activity));
            }
        }
    }
}
