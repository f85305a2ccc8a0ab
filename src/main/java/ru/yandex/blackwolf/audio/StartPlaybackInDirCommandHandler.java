/*
 * Runs the command on a request. The track's directory children come from the local database, and
 * only the audio files are kept, as AudioTrack2 entries in the cursor's order. The requested
 * track's index is recorded. The playlist, with that index and the set of locally stored names,
 * replaces the current one in MusicPlaylist, and then Resumed is posted.
 */
package ru.yandex.blackwolf.audio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.util.FilePath;

/**
 * Builds the playlist of the audio files in the track's directory, in the list's sort order (a
 * request without a directory plays the track alone), with the names of those already cached.
 * Playback of the track (re)starts through Resumed.
 */
public class StartPlaybackInDirCommandHandler implements Command<StartPlaybackInDirCommandRequest> {
    private final MusicPlaylist musicPlaylist;
    private final DiskDatabase database;
    private final Storage storage;
    private final EventSink eventSink;

    @Inject
    public StartPlaybackInDirCommandHandler(MusicPlaylist musicPlaylist, DiskDatabase database, Storage storage,
                                            EventSink eventSink) {
        this.musicPlaylist = musicPlaylist;
        this.database = database;
        this.storage = storage;
        this.eventSink = eventSink;
    }

    @Override
    public void execute(StartPlaybackInDirCommandRequest request) {
        FilePath track = new FilePath(request.getPath());
        // A null dir marks a playlist that has no directory, and it is stored that way in the
        // Playlist.
        String dir = request.isWithoutDirectory() ? null : track.getParentPath();
        List<AudioTrack2> files = new ArrayList<>();
        Set<String> cachedFileNames = new HashSet<>();
        int position = 0;
        if (dir == null) {
            files.add(new AudioTrack2(track, null, 0));
        } else {
            // The cursor is closed by try-with-resources even if reading a row throws.
            try (DiskItemCursor items = database.queryChildrenByParent(track.getParent(), request.getSortOrder())) {
                while (items.moveToNext()) {
                    // Subfolders and non-audio files are skipped, so they take no index in files.
                    if (items.isDirectory() || !MediaTypes.isAudio(items.getMediaType())) {
                        continue;
                    }
                    // Position is the index among audio files only. For children [a.mp3, sub/,
                    // b.txt, c.mp3] and name c.mp3, it is 1. With no match it stays 0, and with
                    // duplicate names the last one wins.
                    if (items.getName().equals(request.getName())) {
                        position = files.size();
                    }
                    files.add(new AudioTrack2(new FilePath(items.getPath()), null, items.getSize()));
                    // Names, not paths, are collected, because all entries share one directory.
                    if (storage.existsInStorage(items.getPath())) {
                        cachedFileNames.add(items.getName());
                    }
                }
            }
            // A directory with no audio rows still gives a one-track playlist, so the playlist is
            // never empty.
            if (files.isEmpty()) {
                files.add(new AudioTrack2(track, null, 0));
            }
        }
        musicPlaylist.setPlaylist(new MusicPlaylist.Playlist(dir, request.getSortOrder(), files, cachedFileNames, position));
        // Posted only after setPlaylist, so subscribers see the new playlist.
        eventSink.post(new Events.Resumed());
    }
}
