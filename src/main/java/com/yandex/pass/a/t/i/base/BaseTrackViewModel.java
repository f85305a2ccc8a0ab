/*
 * Gives each step view model one AuthErrors instance, returned by getErrorMapper, which the
 * fragments use to classify error codes.
 */
package com.yandex.pass.a.t.i.base;

import com.yandex.pass.auth.domik.AuthErrors;

public abstract class BaseTrackViewModel extends com.yandex.pass.auth.ui.BaseTrackViewModel {
    public final AuthErrors errors = new AuthErrors();

    public AuthErrors getErrorMapper() {
        return errors;
    }
}
