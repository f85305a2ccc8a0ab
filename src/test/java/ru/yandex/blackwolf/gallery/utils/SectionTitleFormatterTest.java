/*
 * Builds Section values that differ only in their SectionGeo lists of localities and places, and
 * checks the header text that SectionTitleFormatter makes from them. Two or more localities are
 * joined with ", " and the places are dropped. A single locality is followed by its places. No
 * locality gives null, even when places exist.
 */
package ru.yandex.blackwolf.gallery.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import ru.yandex.blackwolf.gallery.data.model.Section;
import ru.yandex.blackwolf.gallery.data.model.SectionGeo;

/** Section headers of the timeline name the places the photos were taken at. */
public class SectionTitleFormatterTest {

    private static Section section(List<String> localities, List<String> places) {
        // Every other Section argument is fixed, so the geo lists are the only input that varies.
        return new Section(0L, 100L, 5, 0, 5, 0, 0, 0, 0L, new SectionGeo(localities, places));
    }

    @Test
    public void severalLocalitiesAreListed() {
        // With two localities, the place "Kremlin" is left out of the title.
        assertEquals("Moscow, Tver", SectionTitleFormatter.INSTANCE.formatSectionTitle(
                section(Arrays.asList("Moscow", "Tver"), Collections.singletonList("Kremlin"))));
    }

    @Test
    public void oneLocalityIsFollowedByItsPlaces() {
        assertEquals("Moscow, Kremlin, Arbat", SectionTitleFormatter.INSTANCE.formatSectionTitle(
                section(Collections.singletonList("Moscow"), Arrays.asList("Kremlin", "Arbat"))));
        // An empty place list gives the locality alone, with no trailing separator.
        assertEquals("Moscow", SectionTitleFormatter.INSTANCE.formatSectionTitle(
                section(Collections.singletonList("Moscow"), Collections.emptyList())));
    }

    @Test
    public void noLocalityGivesNoTitle() {
        // The expected result is null, not an empty string, even though a place is present.
        assertNull(SectionTitleFormatter.INSTANCE.formatSectionTitle(
                section(Collections.emptyList(), Collections.singletonList("Kremlin"))));
    }
}
