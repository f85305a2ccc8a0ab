/*
 * Activity that shows a stack of fragment screens in one container. pushScreen adds a screen and
 * displays it. A back press pops the stack and then either shows the new top or finishes the
 * activity if the stack is empty. The stack is restored from saved state before super.onCreate and
 * saved after the superclass has saved its own state.
 */
package com.yandex.pass.auth.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yandex.pass.R;
import com.yandex.pass.auth.common.BaseActivity;
import com.yandex.pass.internal.ui.base.FragmentBackStack;

import ru.yandex.blackwolf.DiskApplication;

public class FragmentStackActivity
        extends BaseActivity {

    public final FragmentBackStack backStack = new FragmentBackStack();

    public void pushScreen(FragmentScreen screen) {
        getBackStack().push(screen);
        showCurrentFragment();
    }

    public FragmentBackStack getBackStack() {
        return backStack;
    }

    @Override
    public void onBackPressed() {
        // The pop happens before the emptiness check, so popping the last screen finishes the
        // activity.
        getBackStack().pop();
        if (!getBackStack().isEmpty()) {
            showCurrentFragment();
        } else {
            finish();
        }
    }

    private void showCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment currently in the container is read before the replace, only to decide
        // whether to animate.
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.container);
        boolean hasFragmentOnScreen = oldFragment != null;

        FragmentBackStack.ActiveFragment current = backStack.resolveCurrent(this, getSupportFragmentManager());
        // When no screen can be resolved, a stack trace is reported and nothing is shown.
        if (current == null) {
            eventReporter.reportStackTrace();
            return;
        }

        // Transition animations are applied only when a fragment is already shown
        if (hasFragmentOnScreen) {
            int[] ids = current.getAnimations();
            // ids[0] and ids[1] are the enter and exit animations, and both pop animations are set
            // to 0.
            transaction.setCustomAnimations(ids[0], ids[1], 0, 0);
        }
        Fragment fragment = current.getFragment();
        transaction.replace(R.id.container, fragment, current.getTag());

        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);

        if (savedInstanceState != null) {
            getBackStack().restoreState(savedInstanceState);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        getBackStack().saveState(outState);
    }
}
