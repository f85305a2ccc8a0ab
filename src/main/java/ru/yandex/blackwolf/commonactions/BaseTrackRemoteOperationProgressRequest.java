/*
 * Base request carrying a Link and a list of string values. The separate first value parameter
 * guarantees the list has at least one element, with the varargs appended after it.
 */
package ru.yandex.blackwolf.commonactions;

import com.google.common.collect.Lists;
import com.yandex.disk.rest.json.Link;

import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

abstract class BaseTrackRemoteOperationProgressRequest extends CommandRequest {

    private final Link link;
    private final List<String> values;

    public BaseTrackRemoteOperationProgressRequest(final Link link, final String value,
                                                   final String... values) {
        this.link = link;
        this.values = Lists.asList(value, values);
    }

    public Link getLink() {
        return link;
    }

    public List<String> getValues() {
        return values;
    }
}
