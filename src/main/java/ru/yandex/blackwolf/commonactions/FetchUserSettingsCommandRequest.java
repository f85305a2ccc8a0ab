/*
 * Holds no data; the request type alone asks for user settings.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchUserSettingsCommandRequest extends CommandRequest {

    public FetchUserSettingsCommandRequest() {
    }
}
