/*
 * Walks an XML document with a pull parser, tracking the current element name and whether it lies
 * inside a default-folders element. When the document ends, it returns the collected folder paths
 * as a DefaultFolders. Photostream, downloads, screenshots and social values are taken only inside
 * default-folders and are URL-decoded as UTF-8. Autoupload and video_autoupload are taken wherever
 * they appear, as raw text. Any folder that is not found stays an empty string. State lives in
 * fields and parse reads up to END_DOCUMENT, so one instance serves one document.
 */
package ru.yandex.blackwolf.remote.webdav;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.yandex.blackwolf.remote.DefaultFolders;

class DefaultFoldersParser {

  private XmlPullParser parser;
  private boolean inDefaultFolders = false;
  private String autoUploadFolder = "";
  private String videoAutoUploadFolder = "";
  private String photostreamFolder = "";
  private String downloadsFolder = "";
  private String screenshotsFolder = "";
  private String socialFolder = "";
  private String currentTag = "";

  public DefaultFoldersParser(XmlPullParser parser) {
    this.parser = parser;
  }

  private void onStartTag(String tag) {
    if ("default-folders".equals(tag)) {
      inDefaultFolders = true;
    }
  }

  private void onText(String tag, String text) {
    if (inDefaultFolders) {
      String value = decodeValue(text);
      switch (tag) {
        case "photostream":
          photostreamFolder = value;
          break;
        case "downloads":
          downloadsFolder = value;
          break;
        case "screenshots":
          screenshotsFolder = value;
          break;
        case "social":
          socialFolder = value;
          break;
      }
    }
    if ("autoupload".equals(tag)) {
      autoUploadFolder = text;
    } else if ("video_autoupload".equals(tag)) {
      videoAutoUploadFolder = text;
    }
  }

  private void onEndTag(String tag) {
    if ("default-folders".equals(tag)) {
      inDefaultFolders = false;
    }
  }

  private String decodeValue(String value) {
    try {
      return URLDecoder.decode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  public DefaultFolders parse() throws IOException, XmlPullParserException {
    while (true) {
      int eventType = parser.next();
      switch (eventType) {
        case XmlPullParser.START_TAG:
          currentTag = parser.getName();
          onStartTag(currentTag);
          break;
        case XmlPullParser.END_TAG:
          String tag = parser.getName();
          onEndTag(tag);
          // Clearing the tag drops text between elements. For example, in default-folders
          // containing social with text s followed by a newline, that newline arrives after the
          // social end tag with currentTag null and is skipped.
          currentTag = null;
          break;
        case XmlPullParser.TEXT:
          if (currentTag != null) {
            onText(currentTag, parser.getText());
          }
          break;
        case XmlPullParser.END_DOCUMENT:
          return new DefaultFolders(autoUploadFolder, videoAutoUploadFolder, photostreamFolder, downloadsFolder, screenshotsFolder, socialFolder);
      }
    }
  }
}
