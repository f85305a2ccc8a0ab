/*
 * A singleton INSTANCE whose call creates and returns a new InstanceTarget on every invocation.
 */
package com.yandex.pass.di.factories2;

import java.util.concurrent.Callable;

public final class CallableInstance implements Callable<InstanceTarget> {

    public static final CallableInstance INSTANCE = new CallableInstance();

    @Override
    public final InstanceTarget call() {
        return new InstanceTarget();
    }

}
