/*
 * A command request that carries no parameters; its type alone identifies it.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchApplicationSettingsCommandRequest extends CommandRequest {

    public FetchApplicationSettingsCommandRequest() {
        super();
    }
}
