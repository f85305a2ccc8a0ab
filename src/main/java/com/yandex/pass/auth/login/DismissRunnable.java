/*
 * Wraps a DismissHelper's dismiss action as a Runnable so it can be posted or scheduled; each run
 * fetches the action again and invokes it.
 */
package com.yandex.pass.auth.login;

import com.yandex.pass.internal.ui.autologin.DismissHelper;

public class DismissRunnable
        implements Runnable {

    public final DismissHelper dismissHelper;

    public DismissRunnable(DismissHelper dismissHelper) {
        this.dismissHelper = dismissHelper;
    }

    @Override
    public void run() {
        DismissHelper.getDismissAction(dismissHelper).invoke();
    }
}
