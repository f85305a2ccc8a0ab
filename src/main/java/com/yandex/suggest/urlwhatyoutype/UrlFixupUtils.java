/*
 * Turns typed text into a normalized URL string in two steps. fixupUrl parses the text into a
 * ParsedUrl, prepending a default scheme when none is typed, and shifts the offsets back so they
 * index the original string; it returns the scheme to use. fixupUrlWithScheme takes that same
 * string, ParsedUrl and scheme and rebuilds known-scheme URLs component by component, otherwise
 * returning the trimmed text. With a null ParsedUrl or scheme it parses the text again itself.
 */
package com.yandex.suggest.urlwhatyoutype;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class UrlFixupUtils
{
    /**
     * Matched case-sensitively against the whole scheme string; only these schemes get rebuilt
     * component by component.
     */
    private static final Set<String> knownSchemes = new HashSet<>(Arrays.asList("http", "https", "ftp", "gopher", "ws", "wss", "http-so", "https-so"));

    static String fixupUrl(String url, UrlParseUtils.ParsedUrl outParsed)
    {
        char[] inputText = url.toCharArray();

        return fixupChars(inputText, outParsed);
    }

    static String fixupUrlWithScheme(String url, UrlParseUtils.ParsedUrl inParsed, String inScheme)
    {
        return buildFixedUrl(url, inParsed, inScheme);
    }

    private static String fixupChars(final char[] inputText, UrlParseUtils.ParsedUrl outParsed)
    {
        // Skip leading whitespace.
        int lastInvalid = 0;
        while (lastInvalid < inputText.length && Character.isWhitespace(inputText[lastInvalid]))
        {
            lastInvalid++;
        }

        // Extract any scheme.
        String scheme = UrlParseUtils.extractScheme(inputText, outParsed.scheme);
        // Null also covers text whose part before the colon holds a dot or is followed only by
        // digits, so 'localhost:8080' and 'example.com:8080' get a default scheme.
        if (scheme == null)
        {
            outParsed.scheme.reset();
            // Text whose first non-space chars are 'ftp.' in any case defaults to ftp, everything
            // else to http.
            if (ArrayUtils.startsWithIgnoreCase(inputText, "ftp.", lastInvalid))
            {
                scheme = "ftp";
            } else
            {
                scheme = "http";
            }
        }

        // We were able to extract a valid scheme, everything that follows is not necessarily valid.
        if (outParsed.scheme.isValid())
        {
            UrlParseUtils.parseUrl(inputText, outParsed);
        } else
        {
            // This text didn't begin with a scheme indicator, prepend one.
            StringBuilder text = new StringBuilder(scheme);
            // Skips '://' when the text already starts with a colon, so ':x' becomes 'http:x'
            // rather than 'http:://x'.
            if (lastInvalid == inputText.length || inputText[lastInvalid] != ':')
            {
                text.append("://");
            }

            int schemeDelta = text.length() - lastInvalid;
            text.append(inputText, lastInvalid, inputText.length - lastInvalid);

            char[] fixedInputText = text.toString().toCharArray();
            UrlParseUtils.parseUrl(fixedInputText, outParsed);
            // Components that shift below zero, such as the added scheme at 0, are reset, which is
            // how buildFixedUrl later sees that no scheme was typed.
            outParsed.shift(-schemeDelta);
        }

        return scheme;
    }

    private static void appendUsername(char[] inputText, UrlParseUtils.UrlComponent usernameUrlComponent, StringBuilder outputText)
    {
        if (!usernameUrlComponent.isValid())
        {
            return;
        }
        outputText.append(inputText, usernameUrlComponent.begin, usernameUrlComponent.length);
    }

    private static boolean isKnownScheme(char[] inputText, UrlParseUtils.UrlComponent schemeUrlComponent)
    {
        String scheme = new String(inputText, schemeUrlComponent.begin, schemeUrlComponent.length);
        return knownSchemes.contains(scheme);
    }

    private static String buildFixedUrl(String url, UrlParseUtils.ParsedUrl parsed, String scheme)
    {
        // Offsets in a passed ParsedUrl index the untrimmed url, while every append below reads
        // from the trimmed copy.
        String inputText = url.trim();
        if (inputText.isEmpty())
        {
            return "";
        }

        char[] inputTextArray = inputText.toCharArray();

        if (parsed == null || scheme == null)
        {
            parsed = new UrlParseUtils.ParsedUrl();
            scheme = fixupChars(inputText.toCharArray(), parsed);
        } else if (Character.isWhitespace(url.charAt(0)))
        {
            int lastInvalid = 1;
            while (lastInvalid < url.length() && Character.isWhitespace(url.charAt(lastInvalid)))
            {
                lastInvalid++;
            }

            UrlParseUtils.ParsedUrl copy = new UrlParseUtils.ParsedUrl();
            copy.copyFrom(parsed);

            copy.shift(-lastInvalid);

            parsed = copy;
        }

        if (isKnownScheme(scheme.toCharArray(), new UrlParseUtils.UrlComponent(0, scheme.length())))
        {
            StringBuilder outputText = new StringBuilder(scheme);
            outputText.append("://");

            // Password and '@' are written only together with a username; a username with no
            // password gets no colon.
            if (parsed.username.isValid())
            {
                appendUsername(inputTextArray, parsed.username, outputText);

                appendPassword(inputTextArray, parsed.password, outputText);
                outputText.append('@');
            }

            appendHost(inputTextArray, parsed.host, outputText);

            appendPort(inputTextArray, parsed.port, outputText);

            appendPath(inputTextArray, parsed.path, outputText);

            appendQuery(inputTextArray, parsed.query, outputText);

            appendRef(inputTextArray, parsed.ref, outputText);

            return outputText.toString();
        }

        if (!parsed.scheme.isValid())
        {
            // No scheme was typed, prepend the default one.
            return scheme + "://" + inputText;
        }

        return inputText;
    }

    private static void appendPassword(char[] inputText, UrlParseUtils.UrlComponent password, StringBuilder outputText)
    {
        if (!password.isValid())
        {
            return;
        }
        outputText.append(":");
        outputText.append(inputText, password.begin, password.length);
    }

    private static void appendHost(char[] inputText, UrlParseUtils.UrlComponent hostUrlComponent, StringBuilder outputText)
    {
        if (!hostUrlComponent.isValid())
        {
            return;
        }

        int begin = hostUrlComponent.begin;
        int end = hostUrlComponent.end();
        // Skip leading dots.
        int firstNonDot = ArrayUtils.findFirstNotOf(inputText, hostUrlComponent.begin, hostUrlComponent.end(), '.');
        // Example: host '..a..' gives firstNonDot 2 and last non-dot 2, so end becomes 4 and 'a.'
        // is written; a host of only dots is written unchanged.
        if (firstNonDot != -1)
        {
            // Keep at most one trailing dot.
            int trimmedEnd = ArrayUtils.findLastNotOf(inputText, hostUrlComponent.begin, hostUrlComponent.end(), '.') + 2;
            if (trimmedEnd < end)
            {
                end = trimmedEnd;
            }
        } else
        {
            firstNonDot = begin;
        }
        outputText.append(inputText, firstNonDot, end - firstNonDot);
    }

    private static void appendPort(char[] inputText, UrlParseUtils.UrlComponent portUrlComponent, StringBuilder outputText)

    {

        if (!portUrlComponent.isValid())

        {

            return;

        }


        // The port text is copied as typed, leading zeros included; no range check is done here.
        outputText.append(":");

        outputText.append(inputText, portUrlComponent.begin, portUrlComponent.length);

    }

    private static void appendPath(char[] inputText, UrlParseUtils.UrlComponent pathUrlComponent, StringBuilder outputText)
    {
        if (!pathUrlComponent.isValid() || pathUrlComponent.length == 0)
        {
            outputText.append('/');
            return;
        }

        outputText.append(inputText, pathUrlComponent.begin, pathUrlComponent.length);
    }

    private static void appendQuery(char[] inputText, UrlParseUtils.UrlComponent queryUrlComponent, StringBuilder outputText)
    {
        if (!queryUrlComponent.isValid())
        {
            return;
        }

        // The query and ref components exclude their '?' and '#' separators, so these are written
        // back here.
        outputText.append('?');
        outputText.append(inputText, queryUrlComponent.begin, queryUrlComponent.length);
    }

    private static void appendRef(char[] inputText, UrlParseUtils.UrlComponent refUrlComponent, StringBuilder outputText)
    {
        if (!refUrlComponent.isValid())
        {
            return;
        }

        outputText.append('#');
        outputText.append(inputText, refUrlComponent.begin, refUrlComponent.length);
    }
}
