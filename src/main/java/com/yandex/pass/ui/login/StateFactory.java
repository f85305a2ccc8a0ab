/*
 * Creates a new ChooseLoginFragment on each call through one shared stateless instance.
 */
package com.yandex.pass.ui.login;

import java.util.concurrent.Callable;

public final class StateFactory implements Callable {
    public static final StateFactory INSTANCE = new StateFactory();

    @Override
    public final ChooseLoginFragment call() {
        return new ChooseLoginFragment();
    }
}
