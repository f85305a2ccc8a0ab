/*
 * Builds a 32-digit id: 18 random digits, the first seven digits of the zero-padded millisecond
 * clock, then seven more random digits.
 */
package com.yandex.suggest.util;

import java.util.Locale;
import java.util.Random;

public class RandomIdGenerator implements IdGenerator {

    @Override
    public String generate() {
        final Random rng = new Random();
        final StringBuilder idBuilder = new StringBuilder(32);
        for (int i = 0; i < 6; i++) {
            idBuilder.append(randomDigits(rng, 3));
        }
        // The clock is padded to 14 digits before its first seven are taken: 1234567890123 becomes
        // "01234567890123", giving "0123456".
        idBuilder.append(String.format(Locale.US, "%014d", System.currentTimeMillis()), 0, 7);
        idBuilder.append(randomDigits(rng, 7));

        return idBuilder.toString();
    }

    private String randomDigits(final Random rng, final int numDigits) {
        // nextInt gives 0 to 2^31-2, padded to ten digits before the tail is cut: 12345 becomes
        // "0000012345", and three digits yield "345".
        String base = String.format(Locale.US, "%010d", rng.nextInt(Integer.MAX_VALUE));
        return base.substring(base.length() - numDigits);
    }
}
