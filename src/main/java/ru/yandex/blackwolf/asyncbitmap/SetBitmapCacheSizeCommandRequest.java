/*
 * Command request carrying one integer size, fixed at construction.
 */
package ru.yandex.blackwolf.asyncbitmap;

import ru.yandex.blackwolf.service.CommandRequest;

public class SetBitmapCacheSizeCommandRequest extends CommandRequest {

    private final int size;

    public SetBitmapCacheSizeCommandRequest(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
