/*
 * Supplies the parsing step that the base feed notification class leaves open. The injected
 * constructor only forwards its six dependencies to the superclass, and parsing hands the message
 * JSON to a factory that builds a content block from it.
 */
package ru.yandex.blackwolf.notifications;

import android.content.res.Resources;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.feed.BlockDescriptor;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FeedItemFactory;
import ru.yandex.blackwolf.service.RequestListener;

public class FeedNotification extends BaseFeedNotification {

    @Inject
    public FeedNotification(
            Resources res,
            PushAnalyticsHelper handlerDependency,
            NotificationPresenter notificationManager,
            FeedBlockDao feedStore,
            RequestListener commandService,
            NavigationIntents intentFactory) {
        super(res, handlerDependency, notificationManager, feedStore, commandService, intentFactory);
    }

    @Override
    protected FeedBlock parseFeedBlock(JSONObject data) throws JSONException {
        return createDescriptor(data);
    }

    /**
     * Protected and separate from parseFeedBlock so a subclass can build a different descriptor.
     * The leading 1 goes to FeedItemFactory.parseContentBlock as given, and a JSONException from
     * malformed data reaches the caller unchanged.
     */
    protected BlockDescriptor createDescriptor(JSONObject data) throws JSONException {
        return FeedItemFactory.parseContentBlock(1, data);
    }
}
