/*
 * Root of the remote-call exception hierarchy, which can be built from a message, a cause or both.
 */
package ru.yandex.blackwolf.remote.exceptions;

import com.yandex.disk.rest.exceptions.http.HttpCodeException;

import retrofit2.HttpException;

public class RemoteExecutionException extends Exception {
    
    public RemoteExecutionException(String msg) {
        super(msg);
    }
    
    public RemoteExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public RemoteExecutionException(Throwable e) {
        super(e);
    }
    
    
    
    /**
     * The status comes from a cause that is an HttpCodeException or a retrofit HttpException. Any
     * other cause, or no cause at all, gives 0 because instanceof is false for null.
     */
    public int getHttpStatusCode() {
        if (getCause() instanceof HttpCodeException) {
            return ((HttpCodeException) getCause()).getCode();
        } else if (getCause() instanceof HttpException) {
            return ((HttpException) getCause()).code();
        }
        return 0;
    }
    
    
}
