/*
 * Copies the four @State fields of OpenInExternalViewerAction into a Bundle and back, so the file
 * path, both types and the dialog flag survive re-creation. Both methods go through one shared
 * InjectionHelper, and each field must use the same key in save and in restore.
 */
package ru.yandex.blackwolf.commonactions;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class OpenInExternalViewerAction$$StateSaver<T extends OpenInExternalViewerAction>
  extends Injector.Object<T>
{
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.commonactions.OpenInExternalViewerAction$$StateSaver", BUNDLERS);
  
  @Override
  public void restore(T paramT, Bundle paramBundle)
  {
    // Each key read here must match the key written in save, or the field is not restored.
    paramT.downloadedFilePath = HELPER.getString(paramBundle, "downloadedFilePath");
    paramT.mediaType = HELPER.getString(paramBundle, "mediaType");
    paramT.mimeType = HELPER.getString(paramBundle, "mimeType");
    paramT.selectFileTypeDialogShown = HELPER.getBoolean(paramBundle, "selectFileTypeDialogShown");
  }
  
  @Override
  public void save(T paramT, Bundle paramBundle)
  {
    HELPER.putString(paramBundle, "downloadedFilePath", paramT.downloadedFilePath);
    HELPER.putString(paramBundle, "mediaType", paramT.mediaType);
    HELPER.putString(paramBundle, "mimeType", paramT.mimeType);
    HELPER.putBoolean(paramBundle, "selectFileTypeDialogShown", paramT.selectFileTypeDialogShown);
  }
}
