/*
 * Result callback given to TaskRunnable: it does not call the user callback directly but posts a
 * DeliverResultTask to the task's main-thread handler, where the token is checked again.
 */
package com.yandex.pass.task;

public class PostResultCallback<T> implements ResultCallback<T> {
    public final ExecutableTask<T> task;
    public final TrackedToken token;
    public final ResultCallback<T> callback;

    public PostResultCallback(ExecutableTask<T> task, TrackedToken token, ResultCallback<T> callback) {
        this.task = task;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void accept(T t) {
        // Delivered on the main thread
        ExecutableTask.getHandler(task).post(new DeliverResultTask<>(this, t));
    }
}
