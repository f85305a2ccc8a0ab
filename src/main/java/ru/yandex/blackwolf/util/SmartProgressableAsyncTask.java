/*
 * AsyncTask base that runs computeResult in the background and reports back on the main thread. A
 * checked exception is stored and later delivered to onError instead of onResult.
 */
package ru.yandex.blackwolf.util;

import android.os.AsyncTask;

/**
 * Результат обработается через onError или onResult,
 * после вызовется onFinished
 */
public abstract class SmartProgressableAsyncTask<P,T> extends AsyncTask<Void, P, T> {

    private Exception error;
    private CompletionSignal progressHelper = new CompletionSignal();

    @Override
    protected T doInBackground(Void... params) {
        return runTask(params);
    }

    protected T runTask(Void... params) {
        try {
            return computeResult();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            error = e;
        }
        // Reached only after a checked exception, so a stored error always comes with a null
        // result.
        return null;
    }

    protected abstract T computeResult() throws Exception;

    protected abstract void onError(Exception e);

    protected void onResult(T result) {
    }

    protected void onFinished() {
    }

    @Override
    protected void onPostExecute(T result) {
        if (error == null) {
            onResult(result);
        } else {
            onError(error);
        }
        onFinished();
    }
}
