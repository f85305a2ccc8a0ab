/*
 * Runnable that performs one navigation request on the executor it was submitted to, creating a
 * new request executor for each run. It hands the listener either the parsed response or the
 * exception it caught for interruption, network failure, a bad response code or an unparseable
 * body.
 */
package ru.yandex.searchlib.navigation;

import com.yandex.searchlib.network2.BadResponseCodeException;
import com.yandex.searchlib.network2.IncorrectResponseException;

import java.io.IOException;
import java.io.InterruptedIOException;

import ru.yandex.searchlib.util.Log;

class NavigationRequestTask implements Runnable {
    final NavigationRetriever retriever;
    final String url;
    final NavigationRetriever.NavigationResponseListener listener;

    NavigationRequestTask(NavigationRetriever retriever, String url,
            NavigationRetriever.NavigationResponseListener listener) {
        this.retriever = retriever;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        NavigationResponse response = null;
        // Every path that reaches the check below assigns error, null on success.
        Exception error;
        try {
            response = retriever.requestExecutorProvider.<NavigationResponse>createExecutor()
                    .execute(new NavigationRequest(url, retriever.responseAdapter));
            error = null;
        } catch (InterruptedException | InterruptedIOException e) {
            error = e;
            Log.e("SearchLib:NavigationRetriever", "Interrupted", error);
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            error = e;
            Log.e("SearchLib:NavigationRetriever", "No network: ", error);
        } catch (BadResponseCodeException e) {
            error = e;
            Log.e("SearchLib:NavigationRetriever", "Bad response code", error);
        } catch (IncorrectResponseException e) {
            error = e;
            Log.e("SearchLib:NavigationRetriever", "Error while parsing response", error);
        }
        // The response is passed on unchanged; NavigationSession turns a null response into a null
        // action.
        if (error == null) {
            listener.onResponse(response);
            return;
        }
        listener.onError(error);
    }
}
