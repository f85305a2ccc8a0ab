/*
 * Has no fields; the request type alone carries its meaning.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

public class CheckAccountCommandRequest extends CommandRequest {
}
