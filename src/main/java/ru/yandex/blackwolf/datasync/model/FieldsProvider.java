/*
 * Contract for types exposing their fields as a String-keyed FieldValue map.
 */
package ru.yandex.blackwolf.datasync.model;

import java.util.Map;

public interface FieldsProvider {
    Map<String, FieldValue> getFields();
}
