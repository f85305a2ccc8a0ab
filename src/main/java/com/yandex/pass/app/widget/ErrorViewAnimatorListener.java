/*
 * When the animation ends, marks the error view hidden and then calls every function in its layout
 * listener list in iteration order. A cancelled animation also ends, so it takes the same path.
 */
package com.yandex.pass.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.yandex.pass.internal.widget.ErrorView;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class ErrorViewAnimatorListener extends AnimatorListenerAdapter {
    public final ErrorView errorView;

    public ErrorViewAnimatorListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden is set before the listeners run, so they already see the view as hidden.
        ErrorView.setHidden(this.errorView, true);

        for (Iterator iterator = ErrorView.getLayoutListeners(this.errorView).iterator(); iterator.hasNext(); )
         ((Function0) iterator.next()).invoke();
    }
}
