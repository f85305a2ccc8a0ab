/*
 * Main-thread runnable that hands a result to the user callback, unless the subscription's token
 * was cancelled before it ran.
 */
package com.yandex.pass.task;

public class DeliverResultTask<T> implements Runnable {
    public final PostResultCallback<T> owner;
    public final T result;

    public DeliverResultTask(PostResultCallback<T> owner, T result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (!owner.token.isCancelled()) {
            owner.callback.accept(result);
        }
    }
}
