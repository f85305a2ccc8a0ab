/*
 * Keeps an email field ending in a colored, suggested domain. After each edit, afterTextChanged
 * cuts off the colored tail, makes sure an '@' is present, completes the typed domain part from
 * domainSuffixes, and colors the added text again. As a span watcher, onSpanChanged moves the
 * cursor out of that colored tail. Each callback has its own boolean flag so that its own edits do
 * not re-enter it.
 */
package com.yandex.pass.auth.autocomplete;

import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

/**
 * The colored tail is marked by the first ForegroundColorSpan in the text. Any such span,
 * including one not set here, counts as the suggestion.
 */
public class EmailSuffixWatcher implements SpanWatcher, TextWatcher {
  public final String[] domainSuffixes;
  public final int suffixColor;

  public boolean isTextUpdating = false;
  public boolean isSelectionUpdating = false;

  public EmailSuffixWatcher(String[] domainSuffixes, int suffixColor) {
    this.domainSuffixes = domainSuffixes;
    this.suffixColor = suffixColor;
  }

  /**
   * Entries are checked in array order, and the first one that starts with the typed prefix wins.
   * Returns null when no entry matches.
   */
  private String findMatchingSuffix(String prefix) {
    for (String suffix : domainSuffixes) {
      if (suffix.startsWith(prefix)) {
        return suffix;
      }
    }
    return null;
  }

  /**
   * Returns the text length when there is no span, so the whole text counts as typed.
   */
  private int findSuffixStart(Spannable text) {
    ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
    return (spans != null && spans.length > 0) ? text.getSpanStart(spans[0]) : text.length();
  }

  /**
   * Only the first span is removed. After that, findSuffixStart treats the whole text as typed.
   */
  public void removeSuffixColor(Spannable text) {
    ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
    if (spans.length > 0) {
      text.removeSpan(spans[0]);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // avoid recursion on changing text
    if (isTextUpdating) return;
    isTextUpdating = true;

    // find the start of suffix
    int suffixStartPos = findSuffixStart(editable);

    // A span starting at 0 means the user has erased everything before the suggestion.
    if (suffixStartPos == 0) {
      // nothing typed before the suffix: clear the text and quit
      if (editable.length() > 0) {
        editable.clear();
      }
      isTextUpdating = false;
      return;
    }

    // removing suffix
    editable.delete(suffixStartPos, editable.length());

    // add '@' if not typed
    int atSignPos = TextUtils.indexOf(editable, "@");
    if (atSignPos < 0) {
      editable.append("@");
      atSignPos = editable.length() - 1;
    }

    int suffixStartSearchPos = atSignPos + 1;
    if (suffixStartSearchPos > 0 && suffixStartPos > suffixStartSearchPos) {
      // get prefix after '@'
      String prefix = TextUtils.substring(editable, suffixStartSearchPos, suffixStartPos);
      String suffix = findMatchingSuffix(prefix);
      // autocomplete domain if is needed
      if (suffix != null) {
        editable.replace(suffixStartSearchPos, editable.length(), suffix);
      }
    } else {
      editable.append(domainSuffixes[0]);
    }

    // we need to recover color
    ForegroundColorSpan[] spans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
    // A span that is still attached is reused; otherwise a new one is made with suffixColor.
    ForegroundColorSpan fnew = spans != null && spans.length > 0 ? spans[0] : new ForegroundColorSpan(suffixColor);
    editable.setSpan(fnew, suffixStartPos, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    isTextUpdating = false;

  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // do nothing
  }

  @Override
  public void onSpanAdded(Spannable spannable, Object o, int i, int i1) {
    // do nothing
  }

  @Override
  public void onSpanRemoved(Spannable spannable, Object o, int i, int i1) {
    // do nothing
  }

  @Override
  public void onSpanChanged(Spannable spannable, Object o, int ps, int p1, int pn, int p2) {
    if (isSelectionUpdating) return;
    // The flag is set before setSpan because moving the selection fires onSpanChanged again.
    isSelectionUpdating = o == Selection.SELECTION_START || o == Selection.SELECTION_END;
    if (isSelectionUpdating) {
      // keep the cursor out of the suggested suffix
      int suffixStart = findSuffixStart(spannable);
      if (suffixStart < pn) {
        spannable.setSpan(o, suffixStart, suffixStart, Spannable.SPAN_POINT_POINT);
      }
      isSelectionUpdating = false;
    }
  }
}
