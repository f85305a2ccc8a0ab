/*
 * Once a single file is downloaded, offers a system chooser to use it in another app through an
 * attach intent titled with the "set as" string. The lookup of that title is reported to
 * GetStringResourceAspect. The report uses a join point built from a static part that is prepared
 * when the class loads.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;
import ru.yandex.blackwolf.util.IntentUtilsKt;

@AutoFactory(implementing = EntryActionFactory.class)
public class SetAsFileAction
  extends DownloadSingleFileAction
{
  private static JoinPoint.StaticPart ajc$tjp_0;

  static {
    // Runs at class load, so ajc$tjp_0 exists before onSingleFileReady builds a join point from
    // it.
    getActionModeManager();
  }
  
  public SetAsFileAction(Fragment paramFragment, FileItem paramFileItem)
  {
    super(paramFragment, paramFileItem);
  }

    private static void getActionModeManager() {
        Factory factory = new Factory("SetAsFileAction.java", SetAsFileAction.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "androidx.fragment.app.FragmentActivity", "int", "resId", "", "java.lang.String"), 32);
    }

  @Override
  protected void onSingleFileReady() {
    // The intent uses a file URI for the local downloaded path and the MIME type of the first
    // item.
    Intent localIntent = IntentUtilsKt.createAttachIntent(Uri.fromFile(new File(getPath())), getFirstItem().getMimeType());
    FragmentActivity localActivity = getActivity();
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, localActivity, Conversions.intObject(R.string.menu_set_as));
    String str = localActivity.getString(R.string.menu_set_as);
    GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.menu_set_as, str);
    startActivity(Intent.createChooser(localIntent, str));
    finishAction(true);
  }
}
