/*
 * Describes an album summary as an Immutables value: item count, date range, nullable per-language
 * localities, a sync id, an initialised flag and per-language place lists. AlbumSummaries.copyOf
 * turns any implementation, such as the cursor-backed one, into a value through Moment.from.
 */
package ru.yandex.blackwolf.photoslice;

import java.util.List;

import androidx.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public interface AlbumSummary {

    int getItemsCount();

    long getToDate();

    long getFromDate();

    @Nullable
    String getLocalityEn();

    @Nullable
    String getLocalityRu();

    @Nullable
    String getLocalityTr();

    @Nullable
    String getLocalityUk();

    String getSyncId();

    boolean isInited();

    List<String> getPlacesUk();

    List<String> getPlacesTr();

    List<String> getPlacesRu();

    List<String> getPlacesEn();

    public static abstract class AlbumSummaries {

        public static AlbumSummary copyOf(AlbumSummary instance) {
            return Moment.from(instance);
        }
    }
}
