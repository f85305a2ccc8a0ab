package com.yandex.suggest.urlwhatyoutype;

final class UrlParseUtils
{
    /**
     * This structure holds detailed components of a URL.
     */
    static class ParsedUrl
    {
        UrlComponent scheme;
        UrlComponent username;
        UrlComponent password;
        UrlComponent host;
        UrlComponent port;
        UrlComponent path;
        UrlComponent query;
        UrlComponent ref;

        ParsedUrl()
        {
            scheme = new UrlComponent();
            username = new UrlComponent();
            password = new UrlComponent();
            host = new UrlComponent();
            port = new UrlComponent();
            path = new UrlComponent();
            query = new UrlComponent();
            ref = new UrlComponent();
        }

        /**
         * Absent components stay put, and one that would start before 0 is reset to absent.
         */
        void shift(int offset)
        {
            scheme.shift(offset);
            username.shift(offset);
            password.shift(offset);
            host.shift(offset);
            port.shift(offset);
            path.shift(offset);
            query.shift(offset);
            ref.shift(offset);
        }

        void copyFrom(ParsedUrl other)
        {
            scheme.copyFrom(other.scheme);
            username.copyFrom(other.username);
            password.copyFrom(other.password);
            host.copyFrom(other.host);
            port.copyFrom(other.port);
            path.copyFrom(other.path);
            query.copyFrom(other.query);
            ref.copyFrom(other.ref);
        }
    }

    /**
     * Substitute for pair<int, int> that represent component of URL (offset and length),
     * we have char representation of URL, so character offsets must be integer.
     */
    static class UrlComponent
    {
        int begin;
        int length;

        UrlComponent()
        {
            reset();
        }

        UrlComponent(int begin, int length)
        {
            this.begin = begin;
            this.length = length;
        }

        static UrlComponent fromRange(int start, int end_non_inclusive)
        {
            return new UrlComponent(start, end_non_inclusive - start);
        }

        int end()
        {
            return begin + length;
        }

        /**
         * Only begin moves; the length stays the same.
         */
        void shift(int offset)
        {
            if (isValid())
            {
                begin += offset;
                if (begin < 0)
                {
                    reset();
                }
            }
        }

        void setRange(int start, int end_non_inclusive)
        {
            begin = start;
            length = end_non_inclusive - start;
        }

        void copyFrom(UrlComponent url_component)
        {
            begin = url_component.begin;
            length = url_component.length;
        }

        /**
         * A length of 0 is still valid, meaning present but empty, as with "a.com:" where the port
         * exists but is empty.
         */
        boolean isValid()
        {
            return length != -1;
        }

        boolean isEmpty()
        {
            return length <= 0;
        }

        void reset()
        {
            begin = 0;
            length = -1;
        }
    }

    /**
     * Counts the slashes from begin_offset that come before max_chars.
     */
    private static int countMatchingChars(char[] src_buf, int max_chars, int begin_offset)
    {
        int consumed_count;
        for (consumed_count = 0;
             consumed_count + begin_offset < max_chars &&
                     UrlCanonUtils.isSlash(src_buf[begin_offset + consumed_count]);
             ++consumed_count)
        {
        }

        return consumed_count;
    }

    /**
     * Returns the canonical scheme of the input, or null when there is none or when the text
     * before the colon looks like a host followed by a port.
     */
    static String extractScheme(char[] inputText, UrlComponent scheme)
    {
        if (!findScheme(inputText, inputText.length, scheme))
        {
            return null;
        }

        StringBuilder output = new StringBuilder();
        UrlComponent outScheme = new UrlComponent();
        if (!UrlCanonUtils.canonicalizeScheme(inputText, scheme, output, outScheme))
        {
            return null;
        }

        String result = output.substring(outScheme.begin, outScheme.end());
        if (result.indexOf('.') != -1)
        {
            return null;
        }

        if (hasOnlyDigitsAfterColon(inputText, scheme))
        {
            return null;
        }

        return result;
    }

    /**
     * Splits the input into scheme, user info, host, port, path, query and ref components.
     */
    static void parseUrl(char[] input_buf, ParsedUrl out_parsed)
    {
        // parts holds [start, end) of the text left after trimming.
        int parts[] = new int[]{0, 0};

        trimRange(input_buf, input_buf.length, parts, true /* trim_at_end*/);

        int inner_start;
        if (findScheme(input_buf, parts[1], out_parsed.scheme))
        {
            // Skips past the colon that ends the scheme.
            inner_start = out_parsed.scheme.end() + 1;
        } else
        {
            // No scheme found, just skip to next step.
            out_parsed.scheme.reset();
            inner_start = parts[0];
        }

        parseRemainder(input_buf, parts[1], inner_start, out_parsed);
    }

    private static void parseRemainder(char[] inputText, int inputTextEnd,
                                       int from, ParsedUrl out_parsed)
    {
        int next_slash = from;

        // Skip leading slashes.
        int after_slashes = next_slash + countMatchingChars(inputText, inputTextEnd, next_slash);

        UrlComponent authority;
        UrlComponent right_part;

        // The authority section ends at the first special character.
        int authority_end = findNextSeparator(inputText, inputTextEnd, after_slashes);

        authority = new UrlComponent();
        authority.begin = after_slashes;
        authority.length = authority_end - after_slashes;

        right_part = new UrlComponent();
        // With no separator the right part stays absent, so path, query and ref are reset too.
        if (authority_end != inputTextEnd)
        {
            right_part.begin = authority_end;
            right_part.length = inputTextEnd - authority_end;
        }

        // Now we have the authority section, we can remove the username and
        // password.
        splitAuthority(inputText, authority,
                out_parsed.username, out_parsed.password,
                out_parsed.host, out_parsed.port);
        // Finally we can split the right part into path, query and ref
        splitPathQueryRef(inputText, right_part,
                out_parsed.path, out_parsed.query, out_parsed.ref);
    }

    // Stores in |parts| the range left after skipping trimmable characters at the start and,
    // if |trim_at_end| is set, at the end of the buffer.
    private static void trimRange(char[] input_buf, int max_length, int[] parts, boolean trim_at_end)
    {
        int start = 0;
        for (; start < max_length; ++start)
        {
            if (!UrlCanonUtils.shouldTrim(input_buf[start]))
            {
                break;
            }
        }
        if (trim_at_end)
        {
            int end = max_length;
            for (; end > start; --end)
            {
                if (!UrlCanonUtils.shouldTrim(input_buf[end - 1]))
                {
                    break;
                }
            }
            max_length = end;
        }

        parts[0] = start;
        parts[1] = max_length;
    }

    /**
     * Returns -1 when there is no port, 0 for an all-zero port, -2 when the port is invalid, and
     * the port number otherwise.
     */
    static int parsePort(char[] input_buf, UrlComponent component)
    {
        // Easy success case when there is no port.
        if (component.isEmpty())
        {
            return -1;
        }

        // Skip leading zeros.
        UrlComponent part = new UrlComponent(component.end(), 0);
        for (int i = 0; i < component.length; i++)
        {
            if (input_buf[component.begin + i] != '0')
            {
                part.setRange(component.begin + i, component.end());
                break;
            }
        }
        if (part.length == 0)
        {
            return 0;
        }

        // Verify we have a valid port value.
        if (part.length > 5)
        {
            return -2;
        }

        int port = 0;
        for (int i = 0; i < part.length; ++i)
        {
            char ch = input_buf[part.begin + i];
            if (!UrlCanonUtils.isAsciiDigit(ch))
            {
                return -2;
            }
            port = port * 10 + (ch - '0');
        }

        if (port > 0xFFFF)
        {
            return -2;
        }

        return port;
    }

    /**
     * Splits up a URL authority section into its component parts. Saves the
     * result into the respective components. If a given component is not
     * found, the reset() method will be called on it. Password is optional and
     * this will reset() it when it is not present.
     * <p/>
     * On entry, the components should be valid references to locations within the
     * source URL.
     */
    private static void splitAuthority(char[] inputText, UrlComponent authority, UrlComponent username, UrlComponent password, UrlComponent host, UrlComponent port)
    {
        if (authority.length == 0)
        {
            username.reset();
            password.reset();
            host.reset();
            port.reset();
            return;
        }

        // If there is an @ character, it separates the username and password, which
        // we then further split on the first colon.
        int i;
        // The last '@' is used, so "a@b@host" gives user info "a@b". The loop stops at begin,
        // which is why the char at i is checked again.
        for (i = authority.begin + authority.length - 1;
             i > authority.begin && inputText[i] != '@';
             i--)
        {
        }

        if (inputText[i] == '@')
        {
            // Found user info, we handle the user and password separately, and then
            // treat everything after the @ as the host and port.
            splitScheme(inputText, new UrlComponent(authority.begin, i - authority.begin), username, password);

            splitHostAndPort(inputText, UrlComponent.fromRange(i + 1, authority.begin + authority.length),
                    host, port);
        } else
        {
            // No user info, everything is the host and port.
            username.reset();
            password.reset();
            splitHostAndPort(inputText, authority, host, port);
        }
    }

    private static void splitHostAndPort(char[] inputText, UrlComponent authority, UrlComponent host, UrlComponent port)
    {
        if (authority.length == 0)
        {
            host.reset();
            port.reset();
            return;
        }

        int colon = -1;

        // The port separator is the last colon. For a bracketed IPv6 literal it
        // must come after the closing bracket.
        int close_brace = (inputText[authority.begin] == '[') ? authority.end() : -1;

        for (int i = authority.begin; i < authority.end(); ++i)
        {
            char ch = inputText[i];
            if (ch == ':')
            {
                colon = i;
            } else if (ch == ']')
            {
                close_brace = i;
            }
        }

        if (colon > close_brace)
        {
            host.setRange(authority.begin, colon);

            // An empty host, as in ":80", is marked absent while the port is kept.
            if (host.length == 0)
            {
                host.reset();
            }

            // Port number: everything after the colon.
            port.setRange(colon + 1, authority.end());
        } else
        {
            host.copyFrom(authority);
            port.reset();
        }
    }


    private static void splitScheme(char[] inputText, UrlComponent authority, UrlComponent scheme, UrlComponent remains)
    {
        // Looks for the first colon.
        int i;
        for (i = 0; i < authority.length; i++)
        {
            if (inputText[authority.begin + i] == ':')
            {
                break;
            }
        }

        if (i < authority.length)
        {
            // Found first colon.
            scheme.begin = authority.begin;
            scheme.length = i;

            remains.setRange(authority.begin + i + 1, authority.begin + authority.length);
        } else
        {
            // No colon found.
            scheme.copyFrom(authority);

            remains.reset();
        }
    }

    private static void splitPathQueryRef(char[] inputText, UrlComponent right_part, UrlComponent path, UrlComponent query, UrlComponent ref)
    {
        // An empty right part still counts as present; only an absent one resets path, query and
        // ref.
        if (right_part.length == -1)
        {
            path.reset();
            query.reset();
            ref.reset();
            return;
        }


        int[] parts = new int[]{-1, -1};
        int query_separator, ref_separator;
        findQueryAndRef(inputText, right_part, parts);
        query_separator = parts[0];
        ref_separator = parts[1];

        int before_query_ref = right_part.end();

        // The ref is cut off first, so a '?' inside the ref stays in the ref.
        if (ref_separator >= 0)
        {
            // Have a |#|, the ref is everything after it.
            ref.setRange(ref_separator + 1, before_query_ref);

            // Now we can update |before_query_ref| to just point before the ref.
            before_query_ref = ref_separator;
        } else
        {
            ref.reset();
        }

        if (query_separator >= 0)
        {
            // Have |?|, path is before it.
            query.setRange(query_separator + 1, before_query_ref);
            before_query_ref = query_separator;
        } else
        {
            query.reset();
        }
        // A right part that starts with '?' or '#' leaves the path absent.
        if (before_query_ref != right_part.begin)
        {
            path.setRange(right_part.begin, before_query_ref);
        } else
        {
            path.reset();
        }
    }

    // Just finds the various components of the URL, doesn't parse them.
    private static void findQueryAndRef(final char[] inputTextBuffer, UrlComponent right_part, int[] parts)
    {
        int end = right_part.end();
        for (int i = right_part.begin; i < end; ++i)
        {
            char ch = inputTextBuffer[i];
            // Have a query then a ref.
            if (ch == '?' && parts[0] < 0)
            {
                parts[0] = i;
            } else if (ch == '#' && parts[1] < 0)
            {
                parts[1] = i;
                break;
            }
        }
    }

    /**
     * The scheme is whatever comes before the first colon after leading trimmed chars, and it is
     * not checked yet.
     */
    private static boolean findScheme(char[] inputText, int max_length, UrlComponent scheme)
    {
        // Skip leading spaces and control characters.
        int begin = 0;
        for (; begin < max_length; ++begin)
        {
            if (!UrlCanonUtils.shouldTrim(inputText[begin]))
            {
                break;
            }
        }
        if (begin == max_length)
        {
            return false;  // Input is empty or all blanks or control characters
        }

        for (int i = begin; i < max_length; ++i)
        {
            if (inputText[i] == ':')
            {
                scheme.setRange(begin, i);
                return true;
            }
        }

        return false;  // No colon found
    }

    private static int findNextSeparator(char[] inputText, int end, int eap)
    {
        for (int i = eap; i < end; i++)
        {
            if (UrlCanonUtils.isAuthorityTerminator(inputText[i]))
            {
                return i;
            }
        }
        return end;
    }

    // True when the text between the scheme colon and the next separator is a non-empty run of digits.
    private static boolean hasOnlyDigitsAfterColon(char[] inputText, UrlComponent scheme)
    {
        int start = scheme.end() + 1;
        int end;
        // The digit run ends at the first authority terminator or at the end of the input.
        for (end = start; end < inputText.length && !UrlCanonUtils.isAuthorityTerminator(inputText[end]); end++)
        {
        }
        if (end == start)
        {
            return false;
        }
        for (; start < end; start++)
        {
            if (!Character.isDigit(inputText[start]))
            {
                return false;
            }
        }
        return true;
    }
}
