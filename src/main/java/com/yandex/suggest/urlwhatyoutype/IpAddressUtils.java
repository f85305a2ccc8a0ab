package com.yandex.suggest.urlwhatyoutype;

final class IpAddressUtils
{
    static boolean isIpv4Address(String s)
    {
        int slen = s.length();
        if (slen == 0)
        {
            return false;
        }

        // An IPv4 address must have exactly 4 dot-delimited decimal components, each between
        // 0 and 255 inclusive. Zero components before the first non-zero one are only accepted
        // when all four components are zero.

        s += '.'; // Simplifies code below

        int parts = 0;
        int ipnum;
        boolean has_leading_zero = true;
        int zeroes = 0, pos, dot_position;

        // The loop stops at an empty part, so "1..2.3" or a trailing dot in the input ends early
        // and fails the part count.
        for (pos = 0; pos < s.length() && (dot_position = s.indexOf('.', pos)) > pos; )
        {
            if (parts == 4)
            {
                // too many components
                return false;
            }

            try
            {
                // parseInt accepts a sign, so "+1" parses here; a negative value is caught by the
                // range check below.
                ipnum = Integer.parseInt(s.substring(pos, dot_position));
            } catch (NumberFormatException ex)
            {
                // not a number.
                return false;
            }
            if (ipnum < 0 || ipnum > 255)
            {
                // Number too big to fit in a byte, or number negative
                return false;
            }

            if (ipnum == 0)
            {
                // Count zero components that precede the first non-zero one.
                if (has_leading_zero)
                {
                    zeroes++;
                }
            } else
            {
                has_leading_zero = false;
            }

            // Advance position
            pos = dot_position + 1;
            parts++;
        }
        if (parts != 4)
        {
            return false;
        }
        if (zeroes != 0 && zeroes != 4)
        {
            return false;
        }
        return true;
    }

    /**
     * Counts parsed segments in colons; a "::" gap lets fewer than eight segments pass.
     */
    static boolean isIpv6Address(String s)
    {
        int slen = s.length();
        if (slen == 0)
        {
            return false;
        }

        // An IPv6 address consists of eight 16 bit hexadecimal strings, separated
        // by colons. Leading zeroes in each 16bit string can be omitted.
        // Consecutive null fields can be replaced by a double colon.
        s += ':';
        int colons = 0;
        int dot_position;
        boolean has_colons_before = false;
        int pos = 0;
        while (pos < s.length())
        {
            dot_position = s.indexOf(':', pos);
            // indexOf returned -1, so no colon is left after pos.
            if (dot_position < pos)
            {
                break;
            }
            if (colons == 8)
            {
                // too many 16bit segments.
                return false;
            }
            if (pos == dot_position)
            {
                // Empty 16bit segment (i.e., "::"). Outside the start or the end of the address
                // only one is allowed.
                if (dot_position != 1 && dot_position != s.length() - 1 && has_colons_before)
                {
                    return false;
                }
                has_colons_before = true;
            } else
            {
                String ipv6block = s.substring(pos, dot_position);
                if (dot_position == s.length() - 1 && ipv6block.indexOf('.') > 0)
                {
                    // This is the last block and it contains an IPv4 mixed address.
                    if (!isIpv4Address(ipv6block))
                    {
                        return false;
                    }
                    // An IPv4 mixed block occupies one more 16 bit segment.
                    colons += 1;
                } else
                {
                    int block = 0;
                    try
                    {
                        // parseInt with radix 16 also accepts a sign or more than four digits; the
                        // range check below rejects values above 0xffff.
                        block = Integer.parseInt(s.substring(pos, dot_position), 16);
                    } catch (NumberFormatException ex)
                    {
                        return false;
                    }
                    if (block < 0 || block > 0xffff)
                    {
                        return false;
                    }
                }
            }
            // Move forward.
            pos = dot_position + 1;
            colons += 1;
        }

        return colons == 8 || has_colons_before;
    }
}
