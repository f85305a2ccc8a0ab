/*
 * Lists the states of an ad block's contents, from not ready to impression tracked.
 */
package ru.yandex.blackwolf.ads;

public enum AdBlockContentsStatus {
    NOT_READY,
    READY,
    SHOWED,
    IMPRESSION_TRACKED
}
