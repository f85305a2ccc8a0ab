/*
 * Answers isStartedFromDisk, which PublicNativeApiImpl uses to decide when closePage and openPage
 * finish the activity.
 */
package ru.yandex.blackwolf.publicpage;

public interface PublicPageStateProvider {
    boolean isStartedFromDisk();
}
