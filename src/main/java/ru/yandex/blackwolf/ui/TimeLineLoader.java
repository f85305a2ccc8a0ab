package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.provider.DateWindow;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskQueueQueries;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.settings.SettingsManager;

/**
 * FileListLoader of the timeline: the folder and file cursors of the directory are cut by
 * TimelineBuilder into date sections counted with DiskQueueQueries (same parent and name filter).
 */
@AutoFactory
public class TimeLineLoader extends FileListLoader {
  private final TimelineBuilder builder = new TimelineBuilder(this);
  private final DiskQueueQueries queries;
  private final ContentOperations replication;
  // set by startQuery, which the super constructor already calls: no initializer here
  private String filter;

  public TimeLineLoader(@Provided Context context, @Provided DiskDatabase fileProvider, @Provided SettingsManager settingsManager, @Provided ContentOperations replication, SortManager pathResolver, String directoryPath, DirInfo dirInfo) {
    super(context, fileProvider, settingsManager, pathResolver, directoryPath, dirInfo);
    this.replication = replication;
    this.queries = new DiskQueueQueries(new DateWindow(), directoryPath);
  }

  @Override
  protected void startQuery(String path, String value) {
    filter = value;
    super.startQuery(path, value);
  }

  @Override
  public DirCursorResult createResult(Cursor[] cursors) {
    queries.setAccountId(filter);
    queries.refresh();
    return builder.setContext(getContext()).setCursors(cursors[0], cursors[1]).setDirInfo(getDirInfo())
        .setFetchResult(getFetchResult()).setDataSource(queries).setReplicationState(replication).build(2);
  }
}
