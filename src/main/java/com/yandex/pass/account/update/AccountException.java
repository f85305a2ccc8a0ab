/*
 * A checked exception type that adds no fields, constructors or methods of its own.
 */
package com.yandex.pass.account.update;

public final class AccountException extends Exception {}
