/*
 * Has no fields; its type alone is what ChangeAccountAction sends.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.service.CommandRequest;

public class ChangeAccountCommandRequest extends CommandRequest {
}
