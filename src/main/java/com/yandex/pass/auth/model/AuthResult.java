/*
 * Immutable result record whose constructor takes every field by position and stores it unchanged.
 * The getters return the same references, including both lists, so callers share any list passed
 * in. Many String and List arguments sit next to each other, so callers must match the
 * constructor's argument order exactly; swapping message and title, for example, still compiles.
 */
package com.yandex.pass.auth.model;

import java.util.List;

public class AuthResult {

  public final boolean allowed;
  public final boolean linked;
  public final String login;
  /**
   * This is a boxed Integer, so it can be null when no code is given; unboxing it without a null
   * check throws NullPointerException.
   */
  public final Integer code;
  public final List<AuthMethod> items;
  public final List<String> tags;
  public final String message;
  public final String title;
  public final AccountType details;
  public final LiteDataNecessity source;
  public final String token;

  public AuthResult(boolean allowed,
                    boolean linked,
                    String login,
                    Integer code,
                    List<AuthMethod> items,
                    List<String> tags,
                    String message,
                    String title,
                    AccountType details,
                    LiteDataNecessity source,
                    String token) {
    this.allowed = allowed;
    this.linked = linked;
    this.login = login;
    this.code = code;
    this.items = items;
    this.tags = tags;
    this.message = message;
    this.title = title;
    this.details = details;
    this.source = source;
    this.token = token;
  }

  public AccountType getDetails() {
    return details;
  }

  public List<AuthMethod> getItems() {
    return items;
  }

  public List<String> getTags() {
    return tags;
  }

  public String getMessage() {
    return message;
  }

  public LiteDataNecessity getSource() {
    return source;
  }

  public String getToken() {
    return token;
  }

  public String getTitle() {
    return title;
  }

  public Integer getCode() {
    return code;
  }

  public String getLogin() {
    return login;
  }

  public boolean isAllowed() {
    return allowed;
  }

  public boolean isLinked() {
    return linked;
  }
}
