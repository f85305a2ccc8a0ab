/*
 * Translates failures from the remote API into the package's RemoteExecutionException hierarchy.
 * mapError is the single dispatcher: I/O problems become temporary errors, and HTTP codes go
 * through mapStatus and mapHttpStatus. mapResponses, mapObservableError and mapSingleError attach
 * the same mapping to Rx streams, and raise throws it directly.
 */
package ru.yandex.blackwolf.remote;

import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.json.ApiError;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

import ru.yandex.blackwolf.remote.exceptions.BadCarmaException;
import ru.yandex.blackwolf.remote.exceptions.ConflictException;
import ru.yandex.blackwolf.remote.exceptions.ForbiddenException;
import ru.yandex.blackwolf.remote.exceptions.NotAuthorizedException;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.rest.TokenNotFoundException;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class PublicResourceMapper {

    /**
     * Never returns normally: it throws the mapped exception. The generic return type lets a
     * caller write return raise(e) in any method.
     */
    public static <T> T raise(Exception cause) throws RemoteExecutionException {
        throw mapError(cause);
    }

    /**
     * Always throws the package's own TokenNotFoundException wrapping the rest one, so the
     * declared return value is never produced.
     */
    public static RemoteExecutionException mapTokenNotFound(TokenNotFoundException cause) throws RemoteExecutionException {
        throw new ru.yandex.blackwolf.remote.exceptions.TokenNotFoundException(cause);
    }

    private static RemoteExecutionException mapHttpCodeError(Throwable cause) {
        return mapStatus(((HttpCodeException) cause).getCode(), cause);
    }

    private static RemoteExecutionException mapHttpError(Throwable cause) {
        return mapStatus(((HttpException) cause).code(), cause);
    }

    /**
     * Status 423 and every 5xx map to TemporaryException: 503 and 423 are temporary, while 404
     * falls through to mapHttpStatus. Because mapHttpStatus returns PermanentException, all
     * remaining codes end up permanent.
     */
    private static RemoteExecutionException mapStatus(int status, Throwable cause) {
        if (status == 423 || status >= 500) {
            return new TemporaryException(cause);
        }
        return mapHttpStatus(status, cause);
    }

    private static PermanentException mapHttpStatus(int status, Throwable cause) {
        switch (status) {
            case 401:
                return new NotAuthorizedException(cause);
            case 403:
                // Only HttpCodeException carries a decoded ApiError. A Retrofit HttpException with
                // 403 therefore always becomes ForbiddenException, and a missing response body is
                // handled as no error code.
                final String errorCode;
                if (cause instanceof HttpCodeException) {
                    final ApiError response = ((HttpCodeException) cause).getResponse();
                    errorCode = response != null ? response.getError() : null;
                } else {
                    errorCode = null;
                }
                if ("BadKarmaError".equals(errorCode)) {
                    return new BadCarmaException(cause);
                }
                return new ForbiddenException(cause);
            case 404:
                return new NotFoundException(cause);
            case 409:
                return new ConflictException(cause);
            case 402:
                return new BadCarmaException(cause);
        }
        // Other codes below 500 that are not listed above, such as 400 or 410, get the plain
        // PermanentException.
        return new PermanentException(cause);
    }

    /**
     * The instanceof checks run in order, so an exception matching more than one branch is mapped
     * by the first one. Anything unmatched is handed to Throwables.unwrap.
     */
    private static RemoteExecutionException mapError(Throwable e) {
        if (e instanceof IOException) {
            return new TemporaryException(e);
        } else if (e instanceof HttpCodeException) {
            return mapHttpCodeError(e);
        } else if (e instanceof HttpException) {
            return mapHttpError(e);
        } else if (e instanceof ServerIOException) {
            return new PermanentException(e);
        } else {
            return Throwables.<RemoteExecutionException>unwrap(e);
        }
    }

    /**
     * Any status of 400 or more becomes an HttpCodeException carrying only the status code;
     * everything below 400 passes through unchanged.
     */
    private static Single checkResponse(Response response) {
        final int statusCode = response.code();
        if (statusCode >= 400) {
            return Single.error(new HttpCodeException(statusCode));
        } else {
            return Single.just(response);
        }
    }

    /**
     * flatMap runs before onErrorResumeNext, so both upstream transport errors and the status
     * errors raised by checkResponse reach mapSingleError. For example, a 404 response becomes an
     * error carrying NotFoundException.
     */
    public static <T> Single<Response<T>> mapResponses(Single<Response<T>> single) {
        return single
                .flatMap(new Func1<Response<T>, Single<Response<T>>>() {
                    @Override
                    public Single<Response<T>> call(Response<T> response) {
                        return checkResponse(response);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Single<Response<T>>>() {
                    @Override
                    public Single<Response<T>> call(Throwable throwable) {
                        return mapSingleError(throwable);
                    }
                });
    }

    /**
     * Wraps the error in a one-item stream, maps it through mapError, then re-emits the result as
     * an error, so subscribers only ever see the mapped exception. mapSingleError below does the
     * same for Single.
     */
    public static <T> Observable<T> mapObservableError(Throwable err) {
        return Observable.just(err)
                .map(new Func1<Throwable, RemoteExecutionException>() {
                    @Override
                    public RemoteExecutionException call(Throwable err) {
                        return mapError(err);
                    }
                })
                .flatMap((Func1<RemoteExecutionException, Observable<? extends T>>) Observable::error);
    }

    public static <T> Single<T> mapSingleError(Throwable err) {
        return Single.just(err)
                .map(new Func1<Throwable, RemoteExecutionException>() {
                    @Override
                    public RemoteExecutionException call(Throwable err) {
                        return mapError(err);
                    }
                })
                .flatMap((Func1<RemoteExecutionException, Single<? extends T>>) Single::error);
    }

}
