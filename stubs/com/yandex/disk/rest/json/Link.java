/*
 * Stand-in for com.yandex.disk.rest.json.Link of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.remote.RemoteRepo, commonactions/*, offline/LinkHolder):
 * the answer to a change request. Status "done" when the server finished it (201/204; DONE when there
 * was no body), "inProgress" when it runs on (202) and href points at the operation to poll.
 */
package com.yandex.disk.rest.json;

public class Link {

    public enum HttpStatus {
        done, inProgress
    }

    public static final Link DONE = new Link(HttpStatus.done);

    private String href;
    private String method;
    private boolean templated;
    private transient HttpStatus httpStatus;

    Link() {
    }

    private Link(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public boolean isTemplated() {
        return templated;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }
}
