/*
 * A shared singleton Callable whose call() returns a new SmsCodeViewModel each time.
 */
package com.yandex.pass.a.t.i.smscode;

import java.util.concurrent.Callable;

public final class BaseTrackViewModelFactory implements Callable {
    public static final BaseTrackViewModelFactory instance = new BaseTrackViewModelFactory();

    @Override
    public final SmsCodeViewModel call() {
        return new SmsCodeViewModel();
    }
}
