/*
 * Runs SectionMerger with a max line height of 9 over day headers listed newest first. Each header
 * is an AlbumItemRef built from a start, an end and an item count. The merged list is compared
 * with expected headers through AlbumItemRef's equals. A header that stays unmerged comes back
 * equal to its input.
 */
package ru.yandex.blackwolf.gallery.data.provider;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import ru.yandex.blackwolf.gallery.data.database.AlbumItemRef;
import ru.yandex.blackwolf.utils.LongInterval;

/** Timeline by months: small day sections are packed into shared rows, big ones stay alone. */
public class SectionMergerTest {

    /**
     * This interval lies far beyond every time used here (100 to 600), so it keeps no header from
     * being merged.
     */
    private static final LongInterval FAR_AWAY = new LongInterval(1_000_000L, 2_000_000L);

    // maxLineHeight 9: up to 3 items is a small section, more than 4 a big one.
    private static List<AlbumItemRef> merge(LongInterval keep, AlbumItemRef... headers) {
        // The keep interval travels in SectionsMergeParams. Headers inside it are left apart, as
        // the third test shows.
        return new SectionMerger(new SectionsMergeParams(9, keep)).mergeSections(Arrays.asList(headers));
    }

    @Test
    public void smallDaysShareOneSection() {
        // Worked case: three one-item days total 3 items, within the small limit, so they become
        // one header spanning the earliest start (100) to the latest end (600) with count 3.
        List<AlbumItemRef> merged = merge(FAR_AWAY,
                new AlbumItemRef(500, 600, 1),
                new AlbumItemRef(300, 400, 1),
                new AlbumItemRef(100, 200, 1));

        assertEquals(Collections.singletonList(new AlbumItemRef(100, 600, 3)), merged);
    }

    @Test
    public void bigDayStaysApartFromSmallNeighbours() {
        // The middle day has 10 items, which makes it big, so it stays alone. The two one-item
        // days on either side of it are not merged across it either, so the output equals the
        // input.
        List<AlbumItemRef> headers = Arrays.asList(
                new AlbumItemRef(500, 600, 1),
                new AlbumItemRef(300, 400, 10),
                new AlbumItemRef(100, 200, 1));

        assertEquals(headers, merge(FAR_AWAY, headers.toArray(new AlbumItemRef[0])));
    }

    @Test
    public void daysInsideTheKeptIntervalAreNotMerged() {
        List<AlbumItemRef> headers = Arrays.asList(
                new AlbumItemRef(500, 600, 1),
                new AlbumItemRef(300, 400, 1));

        // The interval 0 to 1000 covers both days, so they stay separate even though 1 + 1 items
        // would count as small.
        assertEquals(headers, merge(new LongInterval(0, 1000), headers.toArray(new AlbumItemRef[0])));
    }
}
