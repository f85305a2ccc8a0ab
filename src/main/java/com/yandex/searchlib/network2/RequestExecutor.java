package com.yandex.searchlib.network2;

import java.io.IOException;
import java.util.concurrent.Executor;

/** An interface for executing requests synchronously or asynchronously.
 *
 */
public interface RequestExecutor<R extends Response> {

    /** Asynchronously executes a request.
     *
     * @param request     the request to be executed
     * @param executor    an Executor to avoid thread instantiation and context switches
     * @param listener    a listener for success or error
     */
    void executeAsync(Request<R> request, Executor executor, ResponseListener<R> listener);

    /** Synchronously executes a request.
     *
     * @param request    the request to be executed
     *
     * @throws IOException if there is a network error
     * @throws IncorrectResponseException if the parser indicated that the response content was wrong
     * @throws BadResponseCodeException if HTTP status code isn't "200 OK"
     */
    R execute(Request<R> request)
            throws IOException, IncorrectResponseException, BadResponseCodeException,
                    InterruptedException;
}
