/*
 * Translates exceptions raised by the API layer into SyncError values through a fixed table from
 * exception class to ErrorType, filled once in a static block. Lookup is by exact runtime class,
 * so any class absent from the table, including a subclass of a listed one, gets UNKNOWN. The
 * exception's message becomes the error's description unchanged.
 */
package com.yandex.datasync.internal.errors;

import com.yandex.datasync.ErrorType;
import com.yandex.datasync.data.SyncError;
import com.yandex.datasync.internal.api.exceptions.DatabaseAlreadyExistsException;
import com.yandex.datasync.internal.api.exceptions.DatabaseCreateFailedException;
import com.yandex.datasync.internal.api.exceptions.HttpErrorException;
import com.yandex.datasync.internal.api.exceptions.NotSyncedException;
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

import java.util.HashMap;
import java.util.Map;

public class ApiExceptionMapper implements ExceptionMapper {

    /**
     * Raw Class keys. The map is written only in the static initializer and only read afterwards,
     * and class initialization completes before any use, so every lookup sees the complete table.
     */
    private static final Map<Class, ErrorType> errorTypes = new HashMap<>();
    static {
        errorTypes.put(BadRequestException.class, ErrorType.HTTP_BAD_REQUEST);
        errorTypes.put(UnauthorizedException.class, ErrorType.HTTP_UNAUTHORIZED);
        errorTypes.put(ResourceNotFoundException.class, ErrorType.HTTP_RESOURCE_NOT_FOUND);
        errorTypes.put(ForbiddenException.class, ErrorType.HTTP_FORBIDDEN);
        errorTypes.put(NotFoundException.class, ErrorType.HTTP_NOT_FOUND);
        errorTypes.put(NotAcceptableException.class, ErrorType.HTTP_NOT_ACCEPTABLE);
        errorTypes.put(GoneException.class, ErrorType.HTTP_GONE);
        errorTypes.put(ConflictException.class, ErrorType.HTTP_CONFLICT);
        errorTypes.put(PreconditionFailedException.class, ErrorType.HTTP_PRECONDITION_FAILED);
        errorTypes.put(UnsupportedMediaTypeException.class, ErrorType.HTTP_UNSUPPORTED_MEDIA_TYPE);
        errorTypes.put(LockedException.class, ErrorType.HTTP_LOCKED);
        errorTypes.put(TooManyRequestsException.class, ErrorType.HTTP_TOO_MANY_REQUESTS);
        errorTypes.put(InsufficientStorageException.class, ErrorType.HTTP_INSUFFICIENT_STORAGE);
        // Only an HttpErrorException thrown as that exact class maps to the generic unexpected
        // HTTP error type.
        errorTypes.put(HttpErrorException.class, ErrorType.HTTP_UNEXPECTED_ERROR);
        errorTypes.put(NotSyncedException.class, ErrorType.NOT_SYNCED);
        errorTypes.put(DatabaseAlreadyExistsException.class, ErrorType.DATABASE_ALREADY_EXISTS);
        errorTypes.put(DatabaseCreateFailedException.class, ErrorType.DATABASE_CREATE_FAILED);
    }

    @Override
    public SyncError mapException(Exception exception) {
        // getMessage may return null, and that null passes straight into the description.
        String message = exception.getMessage();

        // getClass() gives the concrete class: for example, a BadRequestException finds
        // HTTP_BAD_REQUEST, while an IOException finds no entry and yields null here.
        ErrorType type = errorTypes.get(exception.getClass());

        // Missing entries fall back to UNKNOWN, so the returned error never has a null type.
        return new SyncError(type == null ? ErrorType.UNKNOWN : type, message);
    }
}
