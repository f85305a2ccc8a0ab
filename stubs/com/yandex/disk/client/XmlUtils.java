/*
 * Stand-in for the XML helper of the maker's WebDAV client library (not served; the source names it
 * com.yandex.disk.client.l). Written from its callers (ru.yandex.blackwolf client/PropfindBody, which puts
 * hrefs into a PROPFIND body, and provider/DiskItemCursor): escapes text for an XML document.
 */
package com.yandex.disk.client;

public class XmlUtils {

    private XmlUtils() {
    }

    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
