package com.yandex.pass.identifier.ui;

import com.yandex.pass.a.t.i.base.BaseTrackViewModel;

import javax.inject.Inject;

/**
 * Holds no state of its own; all behaviour comes from BaseTrackViewModel.
 */
public class SmartLockViewModel extends BaseTrackViewModel {

    @Inject
    public SmartLockViewModel() {
    }
}
