package ru.zenvinex.command;

/**
 * A navigation command sent by a router to a navigator.
 */
public interface RouterCommand {
}
