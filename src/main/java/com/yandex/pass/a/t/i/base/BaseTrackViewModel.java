package com.yandex.pass.a.t.i.base;

import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.internal.auth.ui.BaseViewModel;

public abstract class BaseTrackViewModel extends BaseViewModel {
    /**
     * One mapper per view model, shared with any controllers built from it.
     */
    public final AuthErrors errorMapper = new AuthErrors();

    public AuthErrors getErrorMapper() {
        return errorMapper;
    }
}
