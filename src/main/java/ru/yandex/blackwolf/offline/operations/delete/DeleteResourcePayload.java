/*
 * Payload of a delete operation holding the target resource id. Once the inherited link is set,
 * DeleteResourceProcessor polls that server operation instead of sending the delete again.
 */
package ru.yandex.blackwolf.offline.operations.delete;

import ru.yandex.blackwolf.offline.LinkHolder;

public class DeleteResourcePayload extends LinkHolder {

    private final String resourceId;

    public DeleteResourcePayload(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "DeleteResourcePayload{" +
                "resourceId='" + resourceId + '\'' +
                ", link=" + link +
                '}';
    }
}
