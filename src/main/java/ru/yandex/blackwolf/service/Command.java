/*
 * One handler for a request type, given the request to execute.
 */
package ru.yandex.blackwolf.service;

public interface Command<T extends CommandRequest> {
    void execute(T request);
}
