/*
 * Copies the two @State fields of a DownloadFilesAction, the save directory and the download task
 * id, into an Android Bundle and back, so they survive re-creation of the host; each key matches
 * its field name.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.io.File;
import java.util.HashMap;

public class DownloadFilesAction$$StateSaver<T extends DownloadFilesAction> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.DownloadFilesAction$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // The cast is needed because getSerializable returns a general Serializable; restore must read
    // the same keys that save writes below.
    target.dirToSave = (File) HELPER.getSerializable(state, "dirToSave");
    target.taskId = HELPER.getLong(state, "taskId");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "dirToSave", target.dirToSave);
    HELPER.putLong(state, "taskId", target.taskId);
  }

}
