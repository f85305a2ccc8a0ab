/*
 * Marker interface with no members, implemented by PopupSearchUi.
 */
package ru.yandex.searchlib.search;

interface HistoryStorage {
}
