/*
 * Mutable Payload that holds a single Link. The link is null until setLink is called, and
 * subclasses can reach the field directly.
 */
package ru.yandex.blackwolf.offline;

import com.yandex.disk.rest.json.Link;

import ru.yandex.blackwolf.offline.operations.Payload;

public class LinkHolder implements Payload {
    protected Link link;

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }
}
