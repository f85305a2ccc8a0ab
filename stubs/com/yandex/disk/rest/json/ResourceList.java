/*
 * Stand-in for com.yandex.disk.rest.json.ResourceList of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.remote RemoteRepo, PublicApi, ResourcesApi): one page
 * of a folder's children with the folder's total count.
 */
package com.yandex.disk.rest.json;

import java.util.Collections;
import java.util.List;

public class ResourceList {

    private List<Resource> items;
    private int total;
    private int offset;
    private int limit;

    public List<Resource> getItems() {
        return items != null ? items : Collections.<Resource>emptyList();
    }

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
