/*
 * Stand-in for the app's helper that the source names retrofit2.s (obfuscated; not in the source).
 * It sits in package retrofit2 to reach Retrofit's package-private RequestFactory: it turns a call
 * on a Retrofit API interface into the okhttp3.Request that call would send, without sending it
 * (RemoteRepo's batch requests record calls this way).
 */
package retrofit2;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Request;

public class RequestConverter {

    private final Retrofit retrofit;

    public RequestConverter(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Request toRequest(Method method, Object[] args) throws IOException {
        return RequestFactory.parseAnnotations(retrofit, method).create(args != null ? args : new Object[0]);
    }
}
