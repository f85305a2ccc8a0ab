package ru.yandex.blackwolf.events;

/**
 * Base class for events.
 */
public class Event {

}
