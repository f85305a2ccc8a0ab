package com.yandex.suggest.urlwhatyoutype;

/**
 * Character classes and scheme canonicalization for the URL parser, as in Chromium's url_canon.
 */
final class UrlCanonUtils
{
    private UrlCanonUtils()
    {
    }

    static boolean isSlash(char ch)
    {
        return ch == '/' || ch == '\\';
    }

    /**
     * Control characters and space are trimmed from both ends of a URL.
     */
    static boolean shouldTrim(char ch)
    {
        return ch <= ' ';
    }

    static boolean isAsciiDigit(char ch)
    {
        return ch >= '0' && ch <= '9';
    }

    static boolean isAuthorityTerminator(char ch)
    {
        return isSlash(ch) || ch == '?' || ch == '#';
    }

    private static boolean isSchemeChar(char ch)
    {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || isAsciiDigit(ch)
                || ch == '+' || ch == '-' || ch == '.';
    }

    /**
     * Appends the lower-cased scheme and a colon to output; outScheme receives the scheme's place
     * in output. Returns false for an empty scheme or one with invalid characters (those are
     * appended percent-escaped).
     */
    static boolean canonicalizeScheme(char[] input, UrlParseUtils.UrlComponent scheme,
                                      StringBuilder output, UrlParseUtils.UrlComponent outScheme)
    {
        if (scheme.isEmpty())
        {
            outScheme.begin = output.length();
            outScheme.length = 0;
            output.append(':');
            return false;
        }

        outScheme.begin = output.length();
        boolean success = true;
        for (int i = scheme.begin; i < scheme.end(); i++)
        {
            final char ch = input[i];
            if (i == scheme.begin && !((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')))
            {
                success = false;
            }
            if (isSchemeChar(ch))
            {
                output.append(Character.toLowerCase(ch));
            }
            else
            {
                success = false;
                output.append('%').append(String.format("%02X", (int) ch & 0xFF));
            }
        }
        outScheme.length = output.length() - outScheme.begin;
        output.append(':');
        return success;
    }
}
