/*
 * Supplies a new ChoosePasswordFragment on each call through one shared stateless instance, usable
 * wherever a raw Callable is expected.
 */
package com.yandex.pass.a.t.i.password;

import java.util.concurrent.Callable;

public final class ResultFactory implements Callable {
    public static final ResultFactory INSTANCE = new ResultFactory();

    @Override
    public final ChoosePasswordFragment call() {
        return new ChoosePasswordFragment();
    }
}
