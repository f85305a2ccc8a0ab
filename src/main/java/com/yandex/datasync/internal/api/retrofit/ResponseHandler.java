/*
 * Runs Retrofit calls synchronously and turns failures into exceptions. I/O errors become
 * NetworkException. For any non-2xx response the error body is parsed as a JSON ErrorResponse and
 * mapped by status code to an ExpectedHttpError subclass, with a plain HttpErrorException as the
 * fallback. Successful responses are returned unchanged.
 */
package com.yandex.datasync.internal.api.retrofit;

import com.squareup.moshi.Moshi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.HttpErrorException;
import com.yandex.datasync.internal.api.exceptions.NetworkException;
import com.yandex.datasync.internal.api.exceptions.http.BadRequestException;
import com.yandex.datasync.internal.api.exceptions.http.ConflictException;
import com.yandex.datasync.internal.api.exceptions.http.ForbiddenException;
import com.yandex.datasync.internal.api.exceptions.http.GoneException;
import com.yandex.datasync.internal.api.exceptions.http.InsufficientStorageException;
import com.yandex.datasync.internal.api.exceptions.http.LockedException;
import com.yandex.datasync.internal.api.exceptions.http.NotAcceptableException;
import com.yandex.datasync.internal.api.exceptions.http.NotFoundException;
import com.yandex.datasync.internal.api.exceptions.http.PreconditionFailedException;
import com.yandex.datasync.internal.api.exceptions.http.ResourceNotFoundException;
import com.yandex.datasync.internal.api.exceptions.http.TooManyRequestsException;
import com.yandex.datasync.internal.api.exceptions.http.UnauthorizedException;
import com.yandex.datasync.internal.api.exceptions.http.UnsupportedMediaTypeException;
import com.yandex.datasync.internal.model.response.ErrorResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseHandler {

    /**
     * Every path throws: the if checks and the two switches cover 406, 412, 415, 423, 429, 507,
     * 400 to 404, 409 and 410. For example, 429 gives TooManyRequestsException, while 500 matches
     * nothing and becomes an HttpErrorException whose message is the parsed error's text.
     */
    private void throwHttpError(int code, ErrorResponse error) throws HttpErrorException {
        if (code == 406) {
            throw new NotAcceptableException(error);
        }
        if (code == 412) {
            throw new PreconditionFailedException(error);
        }
        if (code == 415) {
            throw new UnsupportedMediaTypeException(error);
        }
        if (code == 423) {
            throw new LockedException(error);
        }
        if (code == 429) {
            throw new TooManyRequestsException(error);
        }
        if (code == 507) {
            throw new InsufficientStorageException(error);
        }
        switch (code) {
            case 400: throw new BadRequestException(error);
            case 401: throw new UnauthorizedException(error);
            case 402: throw new ResourceNotFoundException(error);
            case 403: throw new ForbiddenException(error);
            case 404: throw new NotFoundException(error);
        }
        switch (code) {
            case 409: throw new ConflictException(error);
            case 410: throw new GoneException(error);
        }
        throw new HttpErrorException(code, error.toString());
    }

    /**
     * Checks {@code response} for error state and throws an expected exception (e.g. {@link
     * NotFoundException}). If doesn't know how to handle response just throws common {@link
     * HttpErrorException}
     */
    private void checkResponse(Response response) throws HttpErrorException {
        ErrorResponse error = parseErrorBody(response);
        // A body the parser turns into null falls back to the HTTP status line's reason phrase.
        if (error == null) {
            throw new HttpErrorException(response.code(), response.message());
        }
        throwHttpError(response.code(), error);
    }

    private ErrorResponse parseErrorBody(Response response) throws HttpErrorException {
        // A new default Moshi, without the factory's custom adapters, is built for each error
        // parsed.
        Moshi moshi = new Moshi.Builder().build();
        try {
            // For unsuccessful Retrofit responses errorBody is present. A read failure or
            // malformed JSON raises IOException, which becomes a plain HttpErrorException with the
            // status code and reason phrase.
            return moshi.adapter(ErrorResponse.class).fromJson(response.errorBody().string());
        } catch (IOException e) {
            throw new HttpErrorException(response.code(), response.message());
        }
    }

    <T> Response<T> execute(Call<T> call) throws BaseException {
        try {
            // Blocks until the server answers or the connection fails.
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                // checkResponse always throws, so the return below is reached only for successful
                // responses.
                checkResponse(response);
            }
            return response;
        } catch (IOException e) {
            throw new NetworkException(e.getMessage());
        }
    }

}
