package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.CommandRequest;

/**
 * Requests to prepare for testing.
 */
public class PrepareForTestingCommandRequest
    extends CommandRequest
{

}
