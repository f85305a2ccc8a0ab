/*
 * Read-only view of a stored feed block, covering everything from id and status to remote id,
 * revision and type.
 */
package ru.yandex.blackwolf.feed;

import com.google.common.base.Optional;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

import ru.yandex.blackwolf.util.CollectionUtils2;

public interface FeedBlock {

    long getId();

    long getDate();

    int getOrder();

    int getStatus();

    Optional<String> getPath();

    String getModifierUid();

    String getModifierLogin();

    String getRemoteId();

    long getRevision();

    String getType();

    int getDataSource();

    String getRemoteCollectionId();

    /**
     * SOURCE retention drops the annotation from class files, but supportedTypes stays a usable
     * constant listing the two types FeedBlockParser maps.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BlockTypes {
        HashSet<String> supportedTypes = CollectionUtils2.toHashSet(new String[]{"content_block", "photo_selection_block"});
    }
}
