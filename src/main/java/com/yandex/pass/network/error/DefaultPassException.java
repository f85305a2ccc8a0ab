/*
 * Unchecked exception that adds no message or state to its parent.
 */
package com.yandex.pass.network.error;

public class DefaultPassException extends PassRuntimeException {
}
