/*
 * The three outcomes of checking a code, including a limit-exceeded state.
 */
package com.yandex.pass.auth.model;

public enum CodeCheckResult {
  CORRECT,
  INCORRECT,
  CONFIRMATIONS_LIMIT_EXCEEDED
}
