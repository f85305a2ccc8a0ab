/*
 * Stand-in for the PROPFIND answer parser of the maker's WebDAV client library (not served; the source
 * names it com.yandex.disk.client.g). Written from its callers (ru.yandex.blackwolf.remote.webdav.
 * WebdavClient.parseInvites, TransportClient.listFiles): reads a DAV multistatus document and hands
 * each response to the handler as a ListItem, until the handler asks to stop.
 */
package com.yandex.disk.client;

import android.net.Uri;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PropfindParser {

    private final InputStream in;
    private final ListParsingHandler handler;

    public PropfindParser(InputStream in, ListParsingHandler handler) {
        this.in = in;
        this.handler = handler;
    }

    public void parse() throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        ListItem item = null;
        String text = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                text = null;
                if ("response".equals(parser.getName())) {
                    item = new ListItem();
                } else if (item != null && "collection".equals(parser.getName())) {
                    item.collection = true;
                }
            } else if (event == XmlPullParser.TEXT) {
                text = parser.getText();
            } else if (event == XmlPullParser.END_TAG && item != null) {
                if ("response".equals(parser.getName())) {
                    handler.handleItem(item);
                    item = null;
                    if (handler.hasCancelled()) {
                        return;
                    }
                } else if (text != null && !text.trim().isEmpty()) {
                    set(item, parser.getName(), text.trim());
                }
                text = null;
            }
        }
    }

    private static void set(ListItem item, String name, String value) {
        switch (name) {
            case "href":
                String path = Uri.decode(value);
                item.fullPath = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                break;
            case "displayname": item.displayName = value; break;
            case "getcontentlength": item.contentLength = toLong(value); break;
            case "getlastmodified": item.lastUpdated = toTime(value); break;
            case "getetag": item.etag = value.replace("\"", ""); break;
            case "getcontenttype": item.contentType = value; break;
            case "owner_name": item.ownerName = value; break;
            case "shared": item.shared = toBoolean(value); break;
            case "readonly": item.readOnly = toBoolean(value); break;
            case "public_url": item.publicUrl = value; break;
            case "etime": item.etime = toLong(value); break;
            case "mediatype": item.mediaType = value; break;
            case "mpfs_file_id": item.mpfsFileId = value; break;
            case "mpfs_resource_id": item.resourceId = value; break;
            case "hasthumbnail": item.hasThumbnail = toBoolean(value); break;
            case "photoslice_album_type": item.photosliceAlbumType = value; break;
            case "albums_exclusions": item.albumsExclusions = value; break;
            case "width": item.width = (int) toLong(value); break;
            case "height": item.height = (int) toLong(value); break;
            case "video_duration_millis": item.videoDuration = (int) toLong(value); break;
            case "beauty":
                try {
                    item.beauty = Double.valueOf(value);
                } catch (NumberFormatException e) {
                    item.beauty = null;
                }
                break;
            default:
                break;
        }
    }

    private static boolean toBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** RFC 1123 dates, as DAV getlastmodified carries them. */
    private static long toTime(String value) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
