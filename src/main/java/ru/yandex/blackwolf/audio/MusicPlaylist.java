/*
 * Keeps the current Playlist snapshot and steps it forward or back by swapping in new immutable
 * Playlist objects. setPlaylist installs a snapshot and registers this object for events only when
 * none was set before. clear unpins the current track's path, unregisters and drops the snapshot.
 * While registered, a Confirmed event for one of the playlist's cached files asks again for
 * playback of the track at the current position.
 */
package ru.yandex.blackwolf.audio;

import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;

@Singleton
public class MusicPlaylist implements Subscriber2 {
    /**
     * Null means no playlist and no event registration; it is replaced as a whole, not changed in
     * place, since every Playlist field is final.
     */
    private volatile Playlist current;

    private final EventRegistrar registrar;
    private final RequestListener commandRunner;
    private final Storage storage;

    @Inject
    public MusicPlaylist(EventRegistrar registrar, RequestListener commandRunner, Storage storage) {
        this.registrar = registrar;
        this.commandRunner = commandRunner;
        this.storage = storage;
    }

    public Playlist getCurrent() {
        return current;
    }

    /**
     * Registering only on the null-to-set transition means replacing one playlist with another
     * keeps the single existing registration instead of adding a second.
     */
    void setPlaylist(Playlist newPlaylist) {
        if (current == null) {
            registrar.register(this);
        }
        current = newPlaylist;
    }

    /**
     * Reads the field once, so the null check and the advance act on the same snapshot; on the
     * last track advance returns the same object, so the result is identical to the old value.
     */
    public Playlist next() {
        Playlist current = this.current;
        this.current = current == null ? null : current.advance();
        return this.current;
    }

    /**
     * Unlike next, retreat builds a new object even at position 0, so a non-null result is never
     * the same instance as the previous one.
     */
    public Playlist previous() {
        Playlist current = this.current;
        this.current = current == null ? null : current.retreat();
        return this.current;
    }

    /**
     * With no playlist set nothing happens, so calls after the first have no effect; otherwise it
     * unpins the path of the track at the current position.
     */
    public void clear() {
        Playlist current = this.current;
        if (current != null) {
            storage.unpin(current.getCurrentFile().getFilePath());
            registrar.unregister(this);
            this.current = null;
        }
    }

    @Subscribe
    public void on(Events.Confirmed list) {
        Playlist current = this.current;
        String added = list.getName();
        // A null name matches any change; otherwise only a name in this playlist's cached set
        // triggers the request.
        if (current != null && (added == null || current.cachedFileNames.contains(added))) {
            AudioTrack2 track = current.files.get(current.position);
            String altName = track.getName();
            if (DebugFlags.enabled) {
                AppLog.verbose("MusicPlaylist", "LocalCachedFileListChanged: " + current.dir + ", " + altName);
            }
            commandRunner.onRequest(new StartPlaybackInDirCommandRequest(
                    track.getUri(), altName, current.sortOrder, current.dir == null, true));
        }
    }

    /**
     * Immutable position within a fixed track list; each move creates a copy that shares dir,
     * sortOrder, files and cachedFileNames.
     */
    public static class Playlist {
        private final String dir;
        private final String sortOrder;
        private final List<AudioTrack2> files;
        private final Set<String> cachedFileNames;
        private final int position;

        Playlist(String dir, String sortOrder, List<AudioTrack2> files, Set<String> cachedFileNames,
                             int position) {
            this.dir = dir;
            this.sortOrder = sortOrder;
            this.files = files;
            this.cachedFileNames = cachedFileNames;
            this.position = position;
        }

        /**
         * Example: with 3 files, position 1 gives a new copy at 2, while position 2 returns this
         * unchanged.
         */
        private Playlist advance() {
            return hasNext() ? withPosition(position + 1) : this;
        }

        /**
         * Always returns a new object; at position 0 the copy keeps position 0.
         */
        private Playlist retreat() {
            return withPosition(hasPrevious() ? position - 1 : position);
        }

        public int getPosition() {
            return position;
        }

        Playlist withPosition(int pos) {
            return new Playlist(
                    dir, sortOrder, files,
                    cachedFileNames, pos);
        }

        public AudioTrack2 getCurrentFile() {
            return files.get(position);
        }

        /**
         * False for a one-element or empty list, because size minus one is then 0 or -1.
         */
        public boolean hasNext() {
            return position < files.size() - 1;
        }

        public String getDir() {
            return dir;
        }

        List<AudioTrack2> getFiles() {
            return files;
        }

        String getSortOrder() {
            return sortOrder;
        }

        public boolean hasPrevious() {
            return position > 0;
        }

        @Override
        public String toString() {
            return "Playlist: dir=" + dir +
                    ", file=" + files.get(position) +
                    ", sort=" + sortOrder +
                    ", pos=" + position +
                    ", size=" + files.size();
        }
    }
}
