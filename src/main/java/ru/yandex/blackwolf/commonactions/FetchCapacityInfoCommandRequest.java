/*
 * Holds no data; the request type alone asks for capacity info.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

public class FetchCapacityInfoCommandRequest extends CommandRequest {

    public FetchCapacityInfoCommandRequest() {
    }

}
