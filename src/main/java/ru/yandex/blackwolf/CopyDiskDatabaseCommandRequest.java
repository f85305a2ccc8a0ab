/*
 * A request with no fields; sending it starts a disk database copy.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.CommandRequest;

public class CopyDiskDatabaseCommandRequest extends CommandRequest {
}
