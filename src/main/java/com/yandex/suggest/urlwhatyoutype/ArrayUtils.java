/*
 * Scanning helpers over char arrays for URL trimming and matching; each returns an absolute index
 * into the array, or -1 when no char qualifies.
 */
package com.yandex.suggest.urlwhatyoutype;

final class ArrayUtils
{
    static int findFirstNotOf(char[] buf, int bep, int eop, char c)
    {
        for (int j = bep; j < eop; j++)
        {
            if (buf[j] != c)
            {
                return j;
            }
        }
        return -1;
    }

    static boolean startsWithIgnoreCase(char[] buf, String prefixLowercase, int offset)
    {
        int bufSize = buf.length - offset;
        if (bufSize < prefixLowercase.length())
        {
            return false;
        }

        for (int i = 0, max = prefixLowercase.length(); i < max; i++)
        {
            // Both sides are lowercased, so the prefix itself need not be lowercase.
            if (Character.toLowerCase(prefixLowercase.charAt(i)) != Character.toLowerCase(buf[i + offset]))
            {
                return false;
            }
        }
        return true;
    }

    static int findLastNotOf(char[] buf, int bos, int eop, char c)
    {
        // Scans backward, so the highest index below eop that differs from c wins.
        for (int j = eop - 1; j >= bos; j--)
        {
            if (buf[j] != c)
            {
                return j;
            }
        }
        return -1;
    }
}
