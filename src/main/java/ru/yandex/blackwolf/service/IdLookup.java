package ru.yandex.blackwolf.service;

/**
 * Maps an int job id to a long id.
 */
public interface IdLookup {
    long lookupId(int jobId);
}
