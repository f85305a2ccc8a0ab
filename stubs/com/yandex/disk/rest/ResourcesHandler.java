/*
 * Stand-in for com.yandex.disk.rest.ResourcesHandler of the maker's REST client library (not served).
 * Written from its caller (ru.yandex.blackwolf.remote.RemoteRepo.listResources): RestClient hands it
 * each item of a listed page, then the count of items on that page.
 */
package com.yandex.disk.rest;

import com.yandex.disk.rest.json.Resource;

public abstract class ResourcesHandler {

    public abstract void handleItem(Resource item);

    public void onFinished(int count) {
    }
}
