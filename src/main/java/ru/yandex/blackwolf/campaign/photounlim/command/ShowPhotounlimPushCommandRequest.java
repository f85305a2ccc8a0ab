/*
 * A request type with no data, accepted by ShowPhotounlimPushCommand.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class ShowPhotounlimPushCommandRequest extends CommandRequest {
}
