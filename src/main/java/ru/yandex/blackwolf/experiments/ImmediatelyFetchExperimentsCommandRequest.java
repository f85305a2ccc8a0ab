/*
 * Adds nothing but a distinct type and is still a FetchExperimentsCommandRequest.
 */
package ru.yandex.blackwolf.experiments;

public final class ImmediatelyFetchExperimentsCommandRequest extends FetchExperimentsCommandRequest {
}
