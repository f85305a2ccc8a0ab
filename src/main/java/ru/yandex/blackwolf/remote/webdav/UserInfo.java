/*
 * Holds a login and a business-account flag parsed from properties-format text.
 */
package ru.yandex.blackwolf.remote.webdav;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

public class UserInfo {
    private final String login;
    private final boolean b2b;

    public UserInfo(String login, boolean b2b) {
        this.login = login;
        this.b2b = b2b;
    }

    /**
     * Example: text with the lines login=user1 and is_b2b=true gives login user1 and b2b true. A
     * missing is_b2b key parses as false, and a missing login gives null.
     */
    public static UserInfo parse(String raw) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(raw.getBytes());
            Properties props = new Properties();
            props.load(stream);
            String login = props.getProperty("login");
            boolean isB2b = Boolean.parseBoolean(props.getProperty("is_b2b"));
            return new UserInfo(login, isB2b);
        } catch (IOException ex) {
            // Loading from an in-memory byte array does not raise IOException in practice, so the
            // checked exception is rethrown unchecked.
            throw new RuntimeException("really unexpected", ex);
        }
    }

  public boolean getB2b() {
    return this.b2b;
  }

    @Override
    public String toString() {
        return "UserInfo{" +
                "login='" + login + '\'' +
                ", isB2b=" + b2b +
                '}';
    }
}
