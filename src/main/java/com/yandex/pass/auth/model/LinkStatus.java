/*
 * Four link states; ordinals follow declaration order, starting with UNKNOWN.
 */
package com.yandex.pass.auth.model;

public enum LinkStatus {
  UNKNOWN,
  DENIED,
  ALLOWED,
  LINKED,
}
