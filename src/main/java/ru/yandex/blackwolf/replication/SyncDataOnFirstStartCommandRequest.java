/*
 * Empty request type whose only use here is as the argument type of
 * FirstStartSettingsSync.execute.
 */
package ru.yandex.blackwolf.replication;

import ru.yandex.blackwolf.service.CommandRequest;

public class SyncDataOnFirstStartCommandRequest extends CommandRequest {
}
