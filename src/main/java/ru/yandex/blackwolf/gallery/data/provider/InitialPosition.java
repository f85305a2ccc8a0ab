package ru.yandex.blackwolf.gallery.data.provider;

/**
 * Position to start from, given by index or by eTime.
 */
public abstract class InitialPosition {
}
