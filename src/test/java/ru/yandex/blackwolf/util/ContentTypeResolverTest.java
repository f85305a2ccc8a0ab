/*
 * Checks MIME type lookup from file extensions and the mapping from a MIME type's major type to a
 * guessed category string.
 */
package ru.yandex.blackwolf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTypeResolverTest {

    @Test
    public void typeOfAFileComesFromItsExtension() {
        // The uppercase "JPG" extension still resolves, so the lookup does not depend on letter
        // case.
        assertEquals("image/jpeg", MediaTypes.getMimeType("/photos/IMG_1.JPG"));
        assertEquals("application/x-fictionbook+xml", ContentTypeResolver.getInstance().getContentTypeFor("book.fb2"));
        // An unknown extension gives null rather than a default type.
        assertNull(ContentTypeResolver.getInstance().getContentTypeFor("file.unknownext"));
    }

    @Test
    public void guessedTypeNamesTheCategoryOfTheMajorType() {
        assertEquals("client guesses is document", MediaTypes.getGuessedType("text/plain"));
        assertEquals("client guesses is video", MediaTypes.getGuessedType("video/mp4"));
        // The "application" major type has no guessed category, and null input gives null.
        assertNull(MediaTypes.getGuessedType("application/pdf"));
        assertNull(MediaTypes.getGuessedType(null));
    }
}
