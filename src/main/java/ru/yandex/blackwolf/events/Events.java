/*
 * Defines the messages that parts of the app pass to one another, each a small nested class
 * holding the values of one occurrence, such as a sync start, a feed block change, a download or
 * upload step, or a mode switch. Most carry data in final fields set by a constructor and read
 * through getters. Others are filled after construction through setters that return the same
 * object so calls can be chained; TimedEvent, TextEvent, UploadEvent and FlaggedEvent use a
 * self-typed parameter so that chained setters keep the subclass type. Subclasses of BundleEvent
 * copy their fields into an Android Bundle under fixed string keys through saveToBundle, either
 * writing only their own keys or calling the parent's version first and then adding theirs. A few
 * bases hold shared fields: BlockRef keeps a feed block id and position, CodeResult a signed
 * result code, and DownloadEvent the download request.
 */
package ru.yandex.blackwolf.events;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.TryAutoLoginCommandRequest;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommandRequest;
import ru.yandex.blackwolf.export.ExportListResult;
import ru.yandex.blackwolf.export.ExportedFileInfo;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest;
import ru.yandex.blackwolf.model.BucketAlbum;
import ru.yandex.blackwolf.photoslice.Slice;
import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.SharedItems.RemoteEntry;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.util.FilePath;

/**
 * Events is abstract and declares only nested static classes, so it cannot be instantiated itself
 * and acts as a single name under which all the message types are grouped.
 */
public abstract class Events {

    public static class SyncStarted extends Event {
    }

    public static class SyncFinished extends Event {
    }

    public static class ConnectionLost extends Event {
    }

    /**
     * Carries the BucketAlbum that was loaded, kept by reference exactly as passed in.
     */
    public static class ModelLoaded extends Event {
        private final BucketAlbum model;

        public ModelLoaded(BucketAlbum model) {
            this.model = model;
        }

        public BucketAlbum getModel() {
            return model;
        }
    }

    public static class LogoutCompleted extends Event {
    }

    public static class UserLoggedOut extends Event {
    }

    public static class AutoLoginRequested extends Event {
        private final TryAutoLoginCommandRequest request;

        public AutoLoginRequested(TryAutoLoginCommandRequest request) {
            this.request = request;
        }

        public TryAutoLoginCommandRequest getRequest() {
            return request;
        }
    }

    /**
     * Carries two independent flags; the constructor takes enabled first and then visible, and
     * both are fixed once the object is built.
     */
    public static class FlagsChanged extends Event {
        private final boolean enabled;
        private final boolean visible;

        public FlagsChanged(boolean enabled, boolean visible) {
            this.enabled = enabled;
            this.visible = visible;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * Holds both a File and a list of items. The list reference is stored as given, without a
     * copy, so later changes made to that list by the sender are visible to whoever reads
     * getItems.
     */
    public static class FilesSelected extends Event {

        private final File file;
        private final List<? extends FileItem> items;

        public FilesSelected(File file, List<? extends FileItem> items) {
            this.file = file;
            this.items = items;
        }

        public File getFile() {
            return file;
        }

        public List<? extends FileItem> getItems() {
            return items;
        }
    }

    public static class QueryChanged extends Event {
        private final String query;

        public QueryChanged(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    /**
     * The time is a plain long, and nothing in this class fixes its unit or its origin.
     */
    public static class TimeChanged extends Event {
        private final long time;

        public TimeChanged(long time) {
            this.time = time;
        }

        public long getTime() {
            return time;
        }

    }

    public static class SelectionChanged extends Event {
        private final boolean selected;

        public SelectionChanged(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class ErrorDismissed extends Event {
    }

    /**
     * Constructor arguments come in the order time, then enabled. TimedFlag below holds the same
     * two kinds of value but takes them in the opposite order, so check which class is meant
     * before passing arguments positionally.
     */
    public static class TimedToggle extends Event {
        private final long time;
        private final boolean enabled;

        public TimedToggle(long time, boolean enabled) {
            this.time = time;
            this.enabled = enabled;
        }

        public long getTime() {
            return time;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Refreshed extends Event {
    }

    public static class PositionChanged extends Event {
        private final int count;
        private final int index;

        /**
         * Parameters come in the order index, count, while the fields are declared count first.
         * For example, new PositionChanged(2, 10) yields getIndex() 2 and getCount() 10.
         */
        public PositionChanged(int index, int count) {
            this.count = count;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }
    }

    public static class FilesExported extends Event {
        private final List<ExportedFileInfo> files;

        public FilesExported(List<ExportedFileInfo> files) {
            this.files = files;
        }

        public List<ExportedFileInfo> getFiles() {
            return files;
        }
    }

    /**
     * Wraps any Throwable. Unlike ExceptionOccurred further down, it carries no fatal flag.
     */
    public static class ErrorOccurred extends Event {
        private final Throwable error;

        public ErrorOccurred(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * UrisAdded and UrisRemoved add nothing of their own. The URI list is stored in the shared
     * base UriListEvent, and only the class tells the two cases apart.
     */
    public static class UrisAdded extends UriListEvent {
        public UrisAdded(List<Uri> uris) {
            super(uris);
        }
    }

    public static class UrisRemoved extends UriListEvent {
        public UrisRemoved(List<Uri> uris) {
            super(uris);
        }
    }

    /**
     * Base for the URI list messages. It stores the list reference as passed, without copying it.
     */
    public static class UriListEvent extends Event {
        private final List<Uri> uris;

        public UriListEvent(List<Uri> uris) {
            this.uris = uris;
        }
    }

    public static class Dismissed extends Event {
    }

    public static class Opened extends Event {
    }

    public static class Closed extends Event {
    }

    public static class Started extends Event {
    }

    /**
     * Pairs a PublicLink with a map from String keys to Long values. Both are stored by reference
     * as given.
     */
    public static class LinkShared extends Event {

        private final PublicLink link;
        private final Map<String, Long> stats;

        public LinkShared(PublicLink link, Map<String, Long> stats) {
            this.link = link;
            this.stats = stats;
        }

        public PublicLink getLink() {
            return link;
        }

        public Map<String, Long> getStats() {
            return stats;
        }
    }

    /**
     * The default saveToBundle writes nothing. A subclass that does not override it, such as
     * Ready, therefore leaves the caller's Bundle unchanged. Overrides only put values into the
     * Bundle the caller supplies and never read or clear it.
     */
    public abstract static class BundleEvent extends Event {
        public void saveToBundle(Bundle data) {
        }
    }

    /**
     * MetaFetchRequested and MetaRefreshRequested carry the same request type with identical
     * fields, so only the class itself distinguishes a fetch from a refresh.
     */
    public static class MetaFetchRequested extends Event {

        private final FetchContentBlockMoreMetaCommandRequest request;

        public MetaFetchRequested(FetchContentBlockMoreMetaCommandRequest request) {
            this.request = request;
        }

        public FetchContentBlockMoreMetaCommandRequest getRequest() {
            return request;
        }
    }

    public static class MetaRefreshRequested extends Event {

        private final FetchContentBlockMoreMetaCommandRequest request;

        public MetaRefreshRequested(FetchContentBlockMoreMetaCommandRequest request) {
            this.request = request;
        }

        public FetchContentBlockMoreMetaCommandRequest getRequest() {
            return request;
        }
    }

    public static class FeedRefreshed extends Event {
    }

    public static class FeedLoaded extends Event {
    }

    /**
     * Of the BlockRef subclasses here, BlockChanged and the three-argument FeedUpdated are the
     * ones that pass a caller-chosen position. The others fix the position at 0.
     */
    public static class BlockChanged extends BlockRef {
        public BlockChanged(long blockId, int position) {
            super(blockId, position);
        }
    }

    public static class BlockRestored extends BlockRef {

        /**
         * The position is fixed at 0, so getPosition on this event always reads 0.
         */
        public BlockRestored(long blockId) {
            super(blockId, 0);
        }

        @Override
        public String toString() {
            // The text names the event and appends the id. For example, block id 42 gives
            // "FeedBlockRestored for block id: 42".
            return "FeedBlockRestored for block id: " + getBlockId();
        }
    }

    public static class BlockDeleted extends BlockRef {

        public BlockDeleted(long blockId) {
            super(blockId, 0);
        }

        @Override
        public String toString() {
            return "FeedBlockDeleted for block id: " + getBlockId();
        }
    }

    public static class MetadataFetched extends BlockRef {

        /**
         * As with BlockRestored and BlockDeleted, only the block id is meaningful here, since the
         * position is fixed at 0.
         */
        public MetadataFetched(long blockId) {
            super(blockId, 0);
        }

        @Override
        public String toString() {
            return "Metadata fetched for block id: " + getBlockId();
        }
    }

    public static class FeedUpdated extends BlockRef {

        /**
         * The no-argument form uses -1 as the block id to mean no particular block. For example,
         * new FeedUpdated() gives blockId -1 and position 0, and hasBlockId() returns false.
         */
        public FeedUpdated() {
            this(-1);
        }

        public FeedUpdated(long blockId) {
            super(blockId, 0);
        }

        public FeedUpdated(long blockId, int position) {
            super(blockId, position);
        }

        /**
         * Compares against the -1 sentinel, so an event built with an explicit id of -1 reads the
         * same as one built with no id at all.
         */
        public boolean hasBlockId() {
            return getBlockId() != -1;
        }

        @Override
        public String toString() {
            return "FeedUpdated for block id: " + getBlockId();
        }
    }

    /**
     * BlockRef is private, so only classes nested in Events can extend it. Its public getters
     * still reach outside code through public subclasses such as FeedUpdated.
     */
    private static class BlockRef extends Event {

        private final long blockId;
        private final int position;

        public BlockRef(long blockId, int position) {
            this.blockId = blockId;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public long getBlockId() {
            return blockId;
        }
    }

    /**
     * The single-argument constructor delegates with fatal set to false, so an error counts as
     * fatal only when the caller says so explicitly.
     */
    public static class ExceptionOccurred extends Event {

        private final Throwable error;
        private final boolean fatal;

        public ExceptionOccurred(Throwable error) {
            this(error, false);
        }

        public ExceptionOccurred(Throwable error, boolean fatal) {
            this.error = error;
            this.fatal = fatal;
        }

        public Throwable getError() {
            return error;
        }

        public boolean isFatal() {
            return fatal;
        }
    }

    public static class BlockIdChanged extends Event {

        private final long blockId;

        public BlockIdChanged(long blockId) {
            this.blockId = blockId;
        }

        public long getBlockId() {
            return blockId;
        }
    }

    public static class TimedFlag extends Event {

        private final boolean enabled;
        private final long timestamp;

        public TimedFlag(boolean enabled, long timestamp) {
            this.enabled = enabled;
            this.timestamp = timestamp;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * The count is fixed at construction, but the title is mutable and stays null until setTitle
     * is called. setTitle returns this, so new CountedItem(3).setTitle("x") builds and names the
     * event in one expression.
     */
    public static class CountedItem extends Event {
        private final int count;
        private String title;

        public CountedItem(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public CountedItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * FailedResult adds nothing to CodeResult. Whether it reports an error depends only on the
     * sign of the code it is given.
     */
    public static class FailedResult extends CodeResult {
        public FailedResult(int code) {
            super(code);
        }
    }

    public static class ItemsLoaded extends CodeResult {
        private final List<RemoteEntry> items;

        public ItemsLoaded(List<RemoteEntry> items, int code) {
            super(code);
            // A null list is replaced with a fresh empty ArrayList, so getItems never returns
            // null. A non-null list is kept by reference without a copy.
            this.items = items == null ? new ArrayList<RemoteEntry>() : items;
        }

        public List<RemoteEntry> getItems() {
            return items;
        }
    }

    /**
     * Shares one int result code among its subclasses. The code is fixed at construction and read
     * through isError and getCode.
     */
    public static abstract class CodeResult extends Event {
        private final int code;

        public CodeResult(int code) {
            this.code = code;
        }

        /**
         * Only negative codes count as errors. For example, -1 returns true, while 0 and 200 both
         * return false.
         */
        public boolean isError() {
            return code < 0;
        }

        public int getCode() {
            return code;
        }
    }

    public static class Paused extends Event {
    }

    public static class Resumed extends Event {
    }

    public static class RemoteFailed extends Event {
        private final RemoteExecutionException exception;

        public RemoteFailed(RemoteExecutionException exception) {
            this.exception = exception;
        }

        public RemoteExecutionException getException() {
            return exception;
        }
    }

    public static class ExportReady extends Event {
        private final ExportListResult result;

        public ExportReady(ExportListResult result) {
            this.result = result;
        }

        public ExportListResult getResult() {
            return result;
        }
    }

    public static class Cleared extends Event {
    }

    public static class ValueChanged extends Event {
        private final FilePath value;

        public ValueChanged(FilePath value) {
            this.value = value;
        }

        public FilePath getValue() {
            return value;
        }
    }

    /**
     * Pairs a message string with the RemoteExecutionException that came with it. Either may be
     * null, since the constructor checks neither.
     */
    public static class MessageFailed extends Event {
        private final String message;
        private final RemoteExecutionException exception;

        public MessageFailed(String message, RemoteExecutionException exception) {
            this.message = message;
            this.exception = exception;
        }

        public String getMessage() {
            return message;
        }

        public RemoteExecutionException getException() {
            return exception;
        }
    }

    /**
     * Stores the selected URI list by reference. Unlike UriListEvent, it is not shared with any
     * other class.
     */
    public static class UrisSelected extends Event {
        private final List<Uri> uris;

        public UrisSelected(List<Uri> uris) {
            this.uris = uris;
        }
    }

    public static class Connected extends Event {
    }

    public static class Disconnected extends Event {
    }

    public static class Retried extends Event {
    }

    /**
     * Describes one file by URI, name, MIME type and a shared flag, all fixed at construction.
     */
    public static class FileInfo extends Event {
        private final Uri uri;
        private final String name;
        private final String mimeType;
        private final boolean shared;

        public FileInfo(Uri uri, String name, String mimeType, boolean shared) {
            this.uri = uri;
            this.name = name;
            this.mimeType = mimeType;
            this.shared = shared;
        }

        public Uri getUri() {
            return uri;
        }

        public String getName() {
            return name;
        }

        public String getMimeType() {
            return mimeType;
        }

        public boolean isShared() {
            return shared;
        }
    }

    /**
     * Pairs a File with a hidden flag, both fixed once the object is built.
     */
    public static class FileFlag extends Event {
        private final File file;
        private final boolean hidden;

        public FileFlag(File file, boolean hidden) {
            this.file = file;
            this.hidden = hidden;
        }

        public boolean isHidden() {
            return hidden;
        }

        public File getFile() {
            return file;
        }
    }

    public static class CheckState extends Event {
        private final boolean enabled;
        private final boolean checked;

        public CheckState(boolean enabled, boolean checked) {
            this.enabled = enabled;
            this.checked = checked;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public static class Reset extends Event {
    }

    public static class EnabledState extends Event {
        private final boolean enabled;

        public EnabledState(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class PhotoSelected extends Event {
        private final Slice photo;

        public PhotoSelected(Slice photo) {
            this.photo = photo;
        }

        public Slice getPhoto() {
            return photo;
        }
    }

    public static class Edited extends Event {
    }

    public static class Deleted extends Event {
    }

    public static class Loaded extends Event {
    }

    public static class Unloaded extends Event {
    }

    /**
     * The field is not final, but no setter exists, so the value given to the constructor is the
     * only one it ever holds.
     */
    public static class Toggled extends Event {

        private boolean enabled;

        public Toggled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class CountChanged extends Event {

        private final int count;

        public CountChanged(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public static class Shown extends Event {
    }

    public static class Hidden extends Event {
    }

    /**
     * Extends ModeEvent with the previous mode. The no-argument constructor leaves mode, oldMode
     * and type all at 0.
     */
    public static class ModeSwitched extends ModeEvent {

        private int oldMode;

        public ModeSwitched() {
        }

        public ModeSwitched(int mode, int oldMode, int type) {
            super(mode, type);
            this.oldMode = oldMode;
        }

        public int getOldMode() {
            return oldMode;
        }

        @Override
        public void saveToBundle(Bundle data) {
            // Calling the parent first writes PARAM_MODE and PARAM_TYPE. This class then adds
            // PARAM_OLD_MODE, so the Bundle ends up holding all three ints.
            super.saveToBundle(data);
            data.putInt("PARAM_OLD_MODE", oldMode);
        }
    }

    public static class ModeChanged extends ModeEvent {
        public ModeChanged() {
        }

        public ModeChanged(int mode, int type) {
            super(mode, type);
        }
    }

    /**
     * Holds a mode and a type for the two mode events. The type has no getter, so it leaves this
     * object only through the PARAM_TYPE key written by saveToBundle.
     */
    public abstract static class ModeEvent extends BundleEvent {

        private int mode;
        private int type;

        public ModeEvent() {
        }

        public ModeEvent(int mode, int type) {
            this.mode = mode;
            this.type = type;
        }

        @Override
        public void saveToBundle(Bundle data) {
            // BundleEvent's version writes nothing, so there is no need to call super. This
            // override is the one that puts the mode and type keys.
            data.putInt("PARAM_MODE", mode);
            data.putInt("PARAM_TYPE", type);
        }

        public int getMode() {
            return mode;
        }
    }

    public static class Expanded extends Event {
    }

    public static class Collapsed extends Event {
    }

    public static class Scrolled extends Event {
    }

    public static class ProgressUpdated extends Event {

        private final ProgressValues progress;

        /**
         * Builds the ProgressValues once from loaded and total. Both values are fixed afterwards,
         * since there is no setter.
         */
        public ProgressUpdated(long loaded, long total) {
            this.progress = new ProgressValues(loaded, total);
        }

        public ProgressValues getProgress() {
            return progress;
        }
    }

    public static class Completed extends Event {
    }

    public static class Aborted extends Event {
    }

    /**
     * Passing its own class as the type argument makes setText return TextSubmitted. For example,
     * new TextSubmitted().setText("a") is already typed as TextSubmitted, with no cast needed.
     */
    public static class TextSubmitted extends TextEvent<TextSubmitted> {
    }

    public static class TextCleared extends TextEvent<TextCleared> {
    }

    /**
     * The text is null until setText is called. The type bound is the raw TextEvent, so the
     * unchecked cast in setText returns the right type only when a subclass names itself as T, as
     * both subclasses here do.
     */
    public static abstract class TextEvent<T extends TextEvent> extends Event {

        private String text;

        public String getText() {
            return text;
        }

        public T setText(String text) {
            this.text = text;

            //noinspection unchecked
            return (T) this;
        }
    }

    public static class Saved extends Event {
    }

    public static class Exited extends Event {
    }

    /**
     * Has no fields, so the shared INSTANCE can stand for every back press. The implicit public
     * constructor still allows other instances to be created.
     */
    public static class BackPressed extends Event implements DirectEvent {

        public static final BackPressed INSTANCE = new BackPressed();
    }

    public static class CancelPressed extends Event implements DirectEvent {

        public static final CancelPressed INSTANCE = new CancelPressed();
    }

    public static class Locked extends Event {
    }

    /**
     * Carries the CapacityInfo it is given, stored by reference.
     */
    public static class RemoteCallStarted extends Event {

        private final CapacityInfo call;

        public RemoteCallStarted(CapacityInfo call) {
            this.call = call;
        }

        public CapacityInfo getCall() {
            return call;
        }
    }

    public static class Scanned extends Event {
    }

    public static class Checked extends Event {
    }

    public static class Verified extends Event {
    }

    public static class OkPressed extends Event implements DirectEvent {

        public static final OkPressed INSTANCE = new OkPressed();
    }

    public static class Shared extends Event {
    }

    public static class Unshared extends Event {
    }

    public static class Renamed extends Event {
    }

    public static class Moved extends Event {
    }

    public static class Copied extends Event {
    }

    /**
     * Holds a name and a path as two separate strings. The code neither joins nor checks them.
     */
    public static class NameAndPath extends Event {
        private final String name;
        private final String path;

        public NameAndPath(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Uploaded extends Event {
    }

    public static class Downloaded extends Event {
    }

    /**
     * The status is a plain int, and nothing in this class limits its range.
     */
    public static class StatusChanged extends Event {
        private final int status;

        public StatusChanged(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class Sorted extends Event {
    }

    public static class Grouped extends Event {
    }

    public static class Filtered extends Event {
    }

    public static class Searched extends Event {
    }

    public static class Viewed extends Event {
    }

    /**
     * Constructor arguments come in the order size, request, name. The request goes to the
     * DownloadEvent base, while size and name stay here.
     */
    public static class DownloadStarted extends DownloadEvent {

        private final long size;
        private final String name;

        public DownloadStarted(long size, StartDownloadFileCommandRequest request, String name) {
            super(request);
            this.size = size;
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public String getName() {
            return name;
        }
    }

    public static class DownloadFinished extends DownloadEvent {

        public DownloadFinished(StartDownloadFileCommandRequest request) {
            super(request);
        }
    }

    /**
     * Adds the path the download was saved to, alongside the request held by the base.
     */
    public static class DownloadSaved extends DownloadEvent {

        private final String path;

        public DownloadSaved(StartDownloadFileCommandRequest request, String path) {
            super(request);
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * DownloadEvent is private and abstract, so only the nested download events can extend it. All
     * three expose the same request through getRequest.
     */
    private static abstract class DownloadEvent extends Event {

        private final StartDownloadFileCommandRequest request;

        public DownloadEvent(StartDownloadFileCommandRequest request) {
            this.request = request;
        }

        public StartDownloadFileCommandRequest getRequest() {
            return request;
        }
    }

    public static class Idle extends Event {
    }

    /**
     * Fields are filled through chaining setters. Until they are set, count is 0, success is
     * false, error is null, and the inherited timestamp is -1. Every setter, including
     * setTimestamp, returns TransferResult, so new
     * TransferResult().setCount(3).setSuccess(true).setTimestamp(t) works in any order.
     */
    public static class TransferResult extends TimedEvent<TransferResult> {
        private int count;
        private boolean success;
        private Throwable error = null;

        public int getCount() {
            return count;
        }

        public TransferResult setCount(int count) {
            this.count = count;
            return this;
        }

        public TransferResult setError(Throwable error) {
            this.error = error;
            return this;
        }

        public TransferResult setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public boolean isSuccess() {
            return success;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * The message is fixed at construction, while the timestamp comes from TimedEvent and reads -1
     * until setTimestamp is called.
     */
    public static class MessageEvent extends TimedEvent<MessageEvent> {
        private final String message;

        public MessageEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The type parameter is Queued, so setTimestamp on a Queued returns it typed as Queued for
     * chaining.
     */
    public static class Queued extends TimedEvent<Queued> {
    }

    public static class Retrying extends TimedEvent<Retrying> {
    }

    /**
     * Holds two separate progress objects, a FileTransferProgress and a ProgressValues. Each is
     * set on its own and stays null until its setter runs.
     */
    public static class TransferProgress extends TimedEvent<TransferProgress> {
        private FileTransferProgress progress;
        private ProgressValues values;

        public FileTransferProgress getProgress() {
            return progress;
        }

        public TransferProgress setProgress(FileTransferProgress progress) {
            this.progress = progress;
            return this;
        }

        public TransferProgress setValues(ProgressValues values) {
            this.values = values;
            return this;
        }

        public ProgressValues getValues() {
            return values;
        }
    }

    public static class CountCleared extends Event {
        private int count;

        /**
         * The no-argument form delegates with a count of 0.
         */
        public CountCleared() {
            this(0);
        }

        public CountCleared(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * The no-argument constructor leaves addedCount at 0 and fromAutoUpload false. Those defaults
     * are what saveToBundle writes if the two-argument constructor was not used.
     */
    public static class ItemsAdded extends BundleEvent {
        private int addedCount;
        private boolean fromAutoUpload;

        public ItemsAdded() {
        }

        public ItemsAdded(int addedCount, boolean fromAutoUpload) {
            this.addedCount = addedCount;
            this.fromAutoUpload = fromAutoUpload;
        }

        public int getAddedCount() {
            return addedCount;
        }

        @Override
        public void saveToBundle(Bundle data) {
            // Writes the keys PARAM_ADDED_COUNT and PARAM_FROM_AUTOUPLOAD. It does not call super,
            // which is harmless because BundleEvent's version is empty.
            data.putInt("PARAM_ADDED_COUNT", addedCount);
            data.putBoolean("PARAM_FROM_AUTOUPLOAD", fromAutoUpload);
        }

        public boolean isFromAutoUpload() {
            return fromAutoUpload;
        }
    }

    /**
     * Inherits the empty saveToBundle, so saving this event adds nothing to the Bundle.
     */
    public static class Ready extends BundleEvent {
    }

    public static abstract class TimedEvent<T extends TimedEvent> extends Event {
        /**
         * Starts at -1, so a reading of -1 means setTimestamp was never called, unless -1 was set
         * explicitly.
         */
        private long timestamp = -1;

        /**
         * The unchecked cast returns this as the subclass type. It holds because each subclass
         * here names itself as T, which lets the timestamp be chained with the subclass's own
         * setters.
         */
        public T setTimestamp(long timestamp) {
            this.timestamp = timestamp;

            //noinspection unchecked
            return (T) this;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class LastUploadedChanged extends BundleEvent {
        private String lastUploadedItem;

        public LastUploadedChanged() {
            // Delegates with null. Bundle.putString accepts a null value, so saving still writes
            // PARAM_LAST_UPLOADED_ITEM with a null value.
            this(null);
        }

        public LastUploadedChanged(String lastUploadedItem) {
            this.lastUploadedItem = lastUploadedItem;
        }

        public String getLastUploadedItem() {
            return lastUploadedItem;
        }

        @Override
        public void saveToBundle(Bundle data) {
            data.putString("PARAM_LAST_UPLOADED_ITEM", lastUploadedItem);
        }
    }

    /**
     * The path is null until setDirPath is called, and saveToBundle writes whatever value is
     * present at that moment under PARAM_DIR_PATH.
     */
    public static class DirPathChanged extends BundleEvent {
        private String dirPath;

        public String getDirPath() {
            return dirPath;
        }

        public DirPathChanged setDirPath(String dirPath) {
            this.dirPath = dirPath;
            return this;
        }

        @Override
        public void saveToBundle(Bundle data) {
            data.putString("PARAM_DIR_PATH", dirPath);
        }
    }

    /**
     * The media type is 0 until setMediaType is called. Saving writes the inherited upload keys
     * first and then PARAM_MEDIA_TYPE.
     */
    public static class MediaTypeSet extends UploadEvent<MediaTypeSet> {
        private int mediaType;

        public MediaTypeSet() {
            super();
        }

        public MediaTypeSet setMediaType(int mediaType) {
            this.mediaType = mediaType;

            return this;
        }

        @Override
        public void saveToBundle(Bundle data) {
            // The parent call dereferences the upload, so setUpload must be called before
            // saveToBundle, or a NullPointerException is thrown.
            super.saveToBundle(data);
            data.putInt("PARAM_MEDIA_TYPE", mediaType);
        }
    }

    public static class Exporting extends Event {
    }

    public static class UploadStarted extends UploadEvent<UploadStarted> {
        public UploadStarted() {
            super();
        }
    }

    public static class UploadCompleted extends UploadEvent<UploadCompleted> {
        public UploadCompleted() {
            super();
        }
    }

    public static class UploadFailed extends UploadEvent<UploadFailed> {
        public UploadFailed() {
            super();
        }
    }

    public static class UploadPaused extends UploadEvent<UploadPaused> {
        public UploadPaused() {
            super();
        }
    }

    /**
     * maxFileSize and errorReason are 0 until set. Their setters return FileSizeExceeded, so they
     * chain with setUpload in any order.
     */
    public static class FileSizeExceeded extends UploadEvent<FileSizeExceeded> {

        private long maxFileSize;
        private int errorReason;

        public FileSizeExceeded() {
            super();
        }

        public FileSizeExceeded setErrorReason(int errorReason) {
            this.errorReason = errorReason;

            return this;
        }

        public FileSizeExceeded setMaxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;

            return this;
        }

        @Override
        public void saveToBundle(Bundle data) {
            super.saveToBundle(data);
            // Written after the upload keys from super, under PARAM_MAX_FILE_SIZE and
            // PARAM_ERROR_REASON.
            data.putLong("PARAM_MAX_FILE_SIZE", maxFileSize);
            data.putInt("PARAM_ERROR_REASON", errorReason);
        }

        public int getErrorReason() {
            return errorReason;
        }

        public long getMaxFileSize() {
            return maxFileSize;
        }
    }

    public static class Stopped extends Event {
    }

    /**
     * loaded and total are set independently and are 0 until set. Nothing here checks that loaded
     * does not exceed total.
     */
    public static class LoadProgress extends UploadEvent<LoadProgress> {
        private long loaded;
        private long total;

        public LoadProgress() {
            super();
        }

        public LoadProgress setLoaded(long loaded) {
            this.loaded = loaded;

            return this;
        }

        @Override
        public void saveToBundle(Bundle data) {
            super.saveToBundle(data);
            data.putLong("PARAM_LOADED", loaded);
            data.putLong("PARAM_TOTAL", total);
        }

        public LoadProgress setTotal(long total) {
            this.total = total;

            return this;
        }

        public long getLoaded() {
            return loaded;
        }

        public long getTotal() {
            return total;
        }
    }

    /**
     * The constructor is private, so only classes nested in Events can extend UploadEvent. The
     * getters below all delegate to the UploadItem, which stays null until setUpload is called.
     */
    public static abstract class UploadEvent<T extends UploadEvent> extends BundleEvent {
        private UploadItem upload;

        private UploadEvent() {
        }

        /**
         * Reads through to the upload, so this throws a NullPointerException if setUpload was
         * never called. getDestDir and isDone behave the same way.
         */
        public String getSourceName() {
            return upload.getSourceName();
        }

        public T setUpload(UploadItem upload) {
            this.upload = upload;

            //noinspection unchecked
            return (T) this;
        }

        @Override
        public void saveToBundle(Bundle data) {
            // The upload keys use the argId, argSrcName and argDestDir names rather than the
            // PARAM_ style. Subclasses call this method first and then add their own keys.
            data.putLong("argId", upload.getId());
            data.putString("argSrcName", upload.getSourceName());
            data.putString("argDestDir", upload.getDestDir());
        }

        public String getDestDir() {
            return upload.getDestDir();
        }

        public boolean isDone() {
            return upload.isDone();
        }

        public UploadItem getUpload() {
            return upload;
        }
    }

    /**
     * The payload is null until setPayload is called, which returns this for chaining.
     */
    public static class PayloadChanged extends Event {
        private FilePath payload;

        public PayloadChanged setPayload(FilePath payload) {
            this.payload = payload;
            return this;
        }

        public FilePath getPayload() {
            return payload;
        }
    }

    /**
     * Naming itself as T makes setName, setVisible and setForced return Submitted. Confirmed does
     * the same.
     */
    public static class Submitted extends FlaggedEvent<Submitted> {
        public Submitted() {
            super();
        }
    }

    /**
     * Extends the raw FlaggedEvent, so the inherited setters return the erased type rather than
     * Refreshing, and chaining them yields a FlaggedEvent. StateFlags does the same, and its own
     * setters return void, so they cannot be chained.
     */
    public static class Refreshing extends FlaggedEvent {
        public Refreshing() {
            super();
        }
    }

    public static class StateFlags extends FlaggedEvent {
        private boolean loading;
        private boolean empty;
        private boolean dirty;

        public StateFlags() {
            super();
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }


        public boolean isLoading() {
            return loading;
        }

        public boolean isEmpty() {
            return empty;
        }

        public boolean isDirty() {
            return dirty;
        }
    }

    public static class Confirmed extends FlaggedEvent<Confirmed> {
        public Confirmed() {
            super();
        }
    }

    /**
     * Defaults are visible true, forced false and name null. The private constructor limits
     * subclasses to classes nested in Events.
     */
    public static abstract class FlaggedEvent<T extends FlaggedEvent> extends Event {
        /**
         * The name field is protected, so subclasses may read or assign it directly without going
         * through setName.
         */
        protected String name;
        private boolean forced;
        private boolean visible = true;

        private FlaggedEvent() {
        }

        public T setName(String name) {
            this.name = name;

            //noinspection unchecked
            return (T) this;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isForced() {
            return forced;
        }

        public String getName() {
            return name;
        }

        public T setVisible(boolean visible) {
            this.visible = visible;

            //noinspection unchecked
            return (T) this;
        }

        public T setForced(boolean forced) {
            this.forced = forced;

            //noinspection unchecked
            return (T) this;
        }
    }

    /**
     * Only the key has a getter, so scope and value leave this object only through the Bundle.
     * After the no-argument constructor, all three are null, and null values are written as such.
     */
    public static class SettingChanged extends BundleEvent {
        private String scope;
        private String key;
        private String value;

        public SettingChanged() {
        }

        public SettingChanged(String scope, String key, String value) {
            this.scope = scope;
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        @Override
        public void saveToBundle(Bundle data) {
            data.putString("PARAM_SCOPE", scope);
            data.putString("PARAM_KEY", key);
            data.putString("PARAM_VALUE", value);
        }
    }

    public static class Pinned extends Event {
    }

    public static class UploadRetried extends UploadEvent<UploadRetried> {
        public UploadRetried() {
            super();
        }
    }

    /**
     * The enabled flag is false until setEnabled is called. setEnabled returns this, so new
     * EnabledSet().setEnabled(true) yields the event in one expression.
     */
    public static class EnabledSet extends Event {
        private boolean enabled;

        public EnabledSet setEnabled(boolean enabled) {
            this.enabled = enabled;

            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Unpinned extends Event {
    }
}
