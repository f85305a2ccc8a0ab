/*
 * Builds the XML body of a WebDAV PROPFIND request. The body holds a prop list, either supplied by
 * the caller or a default set of DAV and extended properties, plus an optional list of resource
 * hrefs, and is returned as UTF-8 bytes.
 */
package ru.yandex.blackwolf.client;

import com.yandex.disk.client.XmlUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

public class PropfindBody {
    private final String props;
    private final Collection<String> hrefs;

    /**
     * props is inserted raw between the d:prop tags, so it must already be well-formed XML that
     * uses only the d and e prefixes declared in toBytes.
     */
    public PropfindBody(String props, Collection<String> hrefs) {
        this.props = props;
        this.hrefs = hrefs;
    }

    /**
     * Default property set; each line is indented to sit inside d:prop, and every e: element
     * relies on the namespace declared in toBytes.
     */
    public PropfindBody(Collection<String> hrefs) {
        this("    <d:resourcetype />\n" +
                "    <d:displayname />\n" +
                "    <d:getcontentlength />\n" +
                "    <d:getlastmodified />\n" +
                "    <d:getetag />\n" +
                "    <d:getcontenttype />\n" +
                "    <e:alias_enabled />\n" +
                "    <e:visible />\n" +
                "    <e:shared />\n" +
                "    <e:readonly />\n" +
                "    <e:public_url />\n" +
                "    <e:etime />\n" +
                "    <e:mediatype />\n" +
                "    <e:mpfs_file_id />\n" +
                "    <e:mpfs_resource_id />\n" +
                "    <e:photoslice_album_type />\n" +
                "    <e:albums_exclusions />\n" +
                "    <e:width />\n" +
                "    <e:height />\n" +
                "    <e:beauty />\n" +
                "    <e:video_duration_millis />\n" +
                "    <e:hasthumbnail />\n"
                , hrefs);
    }

    public byte[] toBytes() throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>\n");
        sb.append("<d:propfind xmlns:d=\"DAV:\" xmlns:e=\"urn:yandex:disk:meta\">\n");
        sb.append("  <d:prop>\n").append(props).append("  </d:prop>\n");
        // An empty collection leaves out the multiple element entirely. hrefs must not be null,
        // and each href is passed through XmlUtils.escape before it is written as element text.
        if (!hrefs.isEmpty()) {
            sb.append("<multiple>");
            for (String href : hrefs) {
                sb.append("<resource>").append(XmlUtils.escape(href)).append("</resource>");
            }
            sb.append("</multiple>");
        }
        sb.append("</d:propfind>");
        // Encoded as UTF-8 to match the XML declaration written at the start.
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

}
