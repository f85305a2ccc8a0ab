package com.yandex.suggest.urlwhatyoutype;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlParserTest {

    @Test
    public void userInfoBeforeHostBecomesHttpUrl() {
        assertEquals("http://wss:secret@example.org:8443/", new UrlParser().parse("wss:secret@example.org:8443"));
    }
}
