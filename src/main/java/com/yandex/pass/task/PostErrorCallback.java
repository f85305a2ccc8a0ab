/*
 * Error callback given to TaskRunnable: it does not call the user callback directly but posts a
 * DeliverErrorTask to the task's main-thread handler, where the token is checked again.
 */
package com.yandex.pass.task;

public class PostErrorCallback implements ResultCallback<Throwable> {
    public final ExecutableTask task;
    public final TrackedToken token;
    public final ResultCallback<Throwable> callback;

    public PostErrorCallback(ExecutableTask task, TrackedToken token, ResultCallback<Throwable> callback) {
        this.task = task;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void accept(Throwable t) {
        // Delivered on the main thread
        ExecutableTask.getHandler(task).post(new DeliverErrorTask(this, t));
    }
}
