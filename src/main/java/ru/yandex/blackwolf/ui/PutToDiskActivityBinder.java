/*
 * Injects a Storage into a PutToDiskActivity by setting its storage field directly.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.Storage;

public final class PutToDiskActivityBinder {
  public static void setStorage(PutToDiskActivity putToDiskActivity, Storage storage) {
    putToDiskActivity.storage = storage;
  }
}
