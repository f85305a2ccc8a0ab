/*
 * Sets the fragment's package-private carmaProcessor field directly with the given EventSink.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.events.EventSink;

public final class BadCarmaDialogInjector {
  public static void injectCarmaProcessor(BadCarmaDialogFragment instance, EventSink carmaProcessor) {
    instance.carmaProcessor = carmaProcessor;
  }
}
