package ru.yandex.blackwolf.util;

import java.util.Comparator;

/**
 * Compares strings the way people read them: runs of digits by their number ("file2" before
 * "file10"), everything else character by character without regard to case.
 */
public class NaturalOrderComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return compareNatural(a, b);
    }

    public int compareNatural(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitsEnd(a, i);
                int endB = digitsEnd(b, j);
                // Leading zeros do not count, so the longer run of significant digits is larger.
                String na = stripZeros(a.substring(i, endA));
                String nb = stripZeros(b.substring(j, endB));
                int r = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
                if (r != 0) {
                    return r;
                }
                i = endA;
                j = endB;
            } else {
                int r = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (r != 0) {
                    return r;
                }
                i++;
                j++;
            }
        }
        return (a.length() - i) - (b.length() - j);
    }

    private static int digitsEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    private static String stripZeros(String digits) {
        int k = 0;
        while (k < digits.length() - 1 && digits.charAt(k) == '0') {
            k++;
        }
        return digits.substring(k);
    }
}
