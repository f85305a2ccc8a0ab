/*
 * Stateless command request exposed as one shared instance; the private constructor stops code
 * outside the class from creating others.
 */
package ru.yandex.blackwolf.albums;

import ru.yandex.blackwolf.service.CommandRequest;

public final class SyncAlbumsCommandRequest extends CommandRequest {
    public static final SyncAlbumsCommandRequest INSTANCE = new SyncAlbumsCommandRequest();

    private SyncAlbumsCommandRequest() {
        super();
    }
}
