/*
 * A request type with no data, accepted by PostponePhotounlimCommand.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import ru.yandex.blackwolf.service.CommandRequest;

public class PostponePhotounlimCommandRequest extends CommandRequest {
}
