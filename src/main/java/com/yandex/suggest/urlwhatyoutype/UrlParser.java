/*
 * Decides whether typed text names a host-based URL and returns its normalized form, or null.
 * parse runs the fixup parse, rejects file URLs, text with spaces and bad hosts or ports, then
 * rebuilds http, https and ftp URLs directly. Text whose apparent scheme is anything else is
 * retried as http user info, kept only when it carries both a username and a password.
 */
package com.yandex.suggest.urlwhatyoutype;

class UrlParser
{
    private static final String[] specialSchemes =
            {
                    "ftp"
            };

    /**
     * Returns 2 for a bracketed valid IPv6 literal, 0 for a bracketed invalid one, 1 for a valid
     * IPv4 address and -1 for anything that is not an address literal.
     */
    private int classifyHostAddress(String potentialAddress)
    {
        // Bracketed literal: must be a valid IPv6 address.
        if (potentialAddress.length() > 2 &&
                potentialAddress.charAt(0) == '[' &&
                potentialAddress.charAt(potentialAddress.length() - 1) == ']')
        {
            return IpAddressUtils.isIpv6Address(potentialAddress.substring(1, potentialAddress.length() - 1)) ? 2 : 0;
        }

        // Potential IPv4 address must contain only digits and dots
        for (int i = 0; i < potentialAddress.length(); i++)
        {
            char ch = potentialAddress.charAt(i);
            if (ch != '.' && !Character.isDigit(ch))
            {
                return -1;
            }
        }

        return IpAddressUtils.isIpv4Address(potentialAddress) ? 1 : -1;
    }

    String parse(String url)
    {
        UrlParseUtils.ParsedUrl output = new UrlParseUtils.ParsedUrl();
        String scheme = UrlFixupUtils.fixupUrl(url, output);

        if (scheme.equalsIgnoreCase("file"))
        {
            return null;
        }

        if (url.contains(" "))
        {
            return null;
        }

        if (!hasValidHostAndPort(url, output))
        {
            return null;
        }

        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
        {
            return (isSpecialScheme(scheme)) ? UrlFixupUtils.fixupUrlWithScheme(url, output, scheme) :
                    getSchemeUrl(url, output, scheme);
        }


        return UrlFixupUtils.fixupUrlWithScheme(url, output, scheme);
    }

    protected boolean hasValidHostAndPort(String url, UrlParseUtils.ParsedUrl output)
    {
        // Component offsets index the original url, since fixupUrl shifts them back past any
        // prepended scheme; a reset host has length -1 and counts as empty.
        if (output.host.isEmpty() || !isValidHostname(url.substring(output.host.begin, output.host.end())))
        {
            return false;
        }

        // Only -2 from parsePort rejects: more than five significant digits, a non-digit or a
        // value above 65535; an all-zero port gives 0 and passes.
        return !(!output.port.isEmpty() && UrlParseUtils.parsePort(url.toCharArray(), output.port) == -2);
    }

    protected boolean isSpecialScheme(String scheme)
    {
        for (String specialScheme : specialSchemes)
        {
            if (specialScheme.equalsIgnoreCase(scheme))
            {
                return true;
            }
        }
        return false;
    }

    protected boolean isValidHostname(String hostname)
    {
        if (hostname.isEmpty())
        {
            return false;
        }
        if (hostname.equals("localhost"))
        {
            return true;
        }

        int type = classifyHostAddress(hostname);
        if (type != -1)
        {
            // An address literal never falls through to the name rules; a malformed bracketed one
            // fails outright.
            return type != 0;
        }

        int lastDot = hostname.lastIndexOf('.');
        // Needs a dot with at least two chars after it: 'a.b' has lastDot 1 and length 3, a gap of
        // 2, so it fails.
        if (lastDot == -1 || hostname.length() - lastDot < 3)
        {
            return false;
        }

        for (int i = 0; i < lastDot; i++)
        {
            char ch = hostname.charAt(i);
            if (ch != '.' && ch != '-' && ch != '_' && !Character.isLetterOrDigit(ch))
            {
                return false;
            }
        }

        for (int i = lastDot + 1; i < hostname.length(); i++)
        {
            if (!Character.isLetterOrDigit(hostname.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    // Treats the text as user info followed by a host when it parses so with an "http://" prefix,
    // and rebuilds that http URL from its own parse.
    private String getSchemeUrl(String query, UrlParseUtils.ParsedUrl originalParsed, String originalScheme)
    {
        String url = "http://" + query;
        UrlParseUtils.ParsedUrl output = new UrlParseUtils.ParsedUrl();

        UrlFixupUtils.fixupUrl(url, output);
        // isEmpty is also true for reset components, so text without '@', or without a colon in
        // its user info, yields null.
        boolean hasAuth = !output.username.isEmpty() && !output.password.isEmpty();
        return (hasAuth && hasValidHostAndPort(url, output)) ? (UrlFixupUtils.fixupUrlWithScheme(url, output, "http")) : null;
    }
}
