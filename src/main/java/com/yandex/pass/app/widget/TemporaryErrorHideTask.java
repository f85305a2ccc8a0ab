/*
 * Runnable that calls hide on the given temporary error view, so the hide can be posted or
 * scheduled like any other task.
 */
package com.yandex.pass.app.widget;

import com.yandex.pass.internal.widget.TemporaryErrorView;

public final class TemporaryErrorHideTask implements Runnable {

    public final TemporaryErrorView view;

    public TemporaryErrorHideTask(TemporaryErrorView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.hide();
    }
}
