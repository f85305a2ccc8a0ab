package ru.yandex.searchlib.speechengine;

/**
 * The source of the ids a speech engine sends with its requests, given by the voice search
 * screen.
 */
public interface IdsSource {
}
