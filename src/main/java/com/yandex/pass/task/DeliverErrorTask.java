/*
 * Main-thread runnable that hands an error to the user callback, unless the subscription's token
 * was cancelled before it ran.
 */
package com.yandex.pass.task;

public class DeliverErrorTask implements Runnable {
    public final PostErrorCallback owner;
    public final Throwable error;

    public DeliverErrorTask(PostErrorCallback owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        if (!owner.token.isCancelled()) {
            owner.callback.accept(error);
        }
    }
}
