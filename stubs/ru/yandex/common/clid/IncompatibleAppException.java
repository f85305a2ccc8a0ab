/*
 * Stand-in for ru.yandex.common.clid.IncompatibleAppException of the maker's search-clid library (not
 * served). Written from its caller (ru.yandex.searchlib.notification.NotificationStarterHelper): raised
 * by ClidUtils.getClidApps when an installed app holds clids in a form this library cannot read.
 */
package ru.yandex.common.clid;

public class IncompatibleAppException extends Exception {

    public IncompatibleAppException(String message) {
        super(message);
    }
}
