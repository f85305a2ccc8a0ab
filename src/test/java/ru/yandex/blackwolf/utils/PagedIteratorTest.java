package ru.yandex.blackwolf.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Paged reading: each page starts after the last item of the one before, until a page is empty. */
public class PagedIteratorTest {

    @Test
    public void pagesFollowEachOtherWithoutRepeats() {
        // Pages of three numbers after the key, up to 7.
        PagedIterator<Integer, Integer> numbers = new PagedIterator<Integer, Integer>(0) {
            @Override
            public Integer keyOf(Integer item) {
                return item;
            }

            @Override
            public List<Integer> loadPage(Integer after) {
                List<Integer> page = new ArrayList<>();
                for (int i = after + 1; i <= Math.min(after + 3, 7); i++) {
                    page.add(i);
                }
                return page;
            }
        };

        List<Integer> read = new ArrayList<>();
        numbers.forEachRemaining(read::add);

        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7), read);
    }
}
