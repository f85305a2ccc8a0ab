/*
 * Has only the implicit constructor, so it carries no message or cause.
 */
package com.yandex.pass.api.exception;

public class PassportLinkageNotPossibleException extends PassportException {
}
