/*
 * Data component type that only inherits TransactionRunner and adds no members.
 */
package ru.yandex.blackwolf.data;

import ru.yandex.blackwolf.util.transaction.TransactionRunner;

public interface AppDataComponent extends TransactionRunner {
}
