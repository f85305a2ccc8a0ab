/*
 * Turns a push that carries a JSON feed block into an intent that opens that block's popup.
 * createIntent reads the action data and, if it is missing, tracks the push as bad data and
 * returns null. Otherwise toNotificationId parses the JSON through the subclass's parseFeedBlock,
 * replaces any stored block from the same data source, inserts the new block and queues a request
 * to fetch the block's first content metadata. Subclasses decide only how the JSON maps to a
 * FeedBlock.
 */
package ru.yandex.blackwolf.notifications;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockDao;
import ru.yandex.blackwolf.feed.FetchContentBlockFirstMetaCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public abstract class BaseFeedNotification extends DefaultMessageHandler {

  private final FeedBlockDao blockDao;
  private final RequestListener requestListener;
  private final NavigationIntents navigationIntents;

  protected BaseFeedNotification(Resources resources,
      PushAnalyticsHelper statistics,
      NotificationPresenter presenter,
      FeedBlockDao blockDao,
      RequestListener requestListener,
      NavigationIntents navigationIntents) {
    super(resources, statistics, navigationIntents, presenter);
    this.blockDao = blockDao;
    this.requestListener = requestListener;
    this.navigationIntents = navigationIntents;
  }

  protected abstract FeedBlock parseFeedBlock(JSONObject feedBlock) throws JSONException;

  @Override
  protected Intent createIntent(Bundle bundle) {
    String actionData = getActionData(bundle);
    if (actionData == null) {
      statistics.track("bad_data_in_push", bundle);
      return null;
    }
    return toNotificationId(actionData);
  }

  /**
   * The order matters. Deleting by source before inserting leaves a single stored block per
   * source, and the row id returned by insertBlock feeds both the popup intent and the fetch
   * request. If parsing throws, the catch logs the message (or the exception class when the
   * message is null) and returns null before any delete or insert.
   */
  public Intent toNotificationId(String notificationIdString) {
    try {
      JSONObject feedBlockString = new JSONObject(notificationIdString);
      FeedBlock feedBlock = parseFeedBlock(feedBlockString);
      blockDao.deleteBySource(feedBlock.getDataSource());
      long blockId = blockDao.insertBlock(feedBlock);
      Intent feedBlockPopup = navigationIntents.openFeedBlockPopup(blockId, feedBlock.getType());
      requestListener.onRequest(new FetchContentBlockFirstMetaCommandRequest(blockId));
      return feedBlockPopup;
    } catch (JSONException e) {
      AppLog.error("AbsFeedBlockMessageH",
          e.getMessage() == null ? e.getClass().toString() : e.getMessage());
      return null;
    }
  }
}
