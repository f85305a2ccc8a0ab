/*
 * Shares downloaded files, plus optional gallery media items, with other apps through a system
 * chooser. Once the files are ready, it checks that every file was exported and picks one MIME
 * type for the whole set. It then builds either a single SEND intent or a SEND_MULTIPLE intent,
 * and starts it once the host is resumed. Local paths become content URIs through
 * DiskFileProvider, while media items add their local URIs as they are. Each chooser title lookup
 * is reported to GetStringResourceAspect with a join point from static parts set up at class load.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.DiskFileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;
import ru.yandex.blackwolf.gallery.data.model.MediaItem;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.util.CollectionUtils2;

@AutoFactory(implementing = {MediaItemsActionFactory.class, ActionFactory.class})
public class ShareFileContentAction
  extends DownloadInternalAction
{

    private static JoinPoint.StaticPart singleShareJoinPoint;
    private static JoinPoint.StaticPart multipleShareJoinPoint;

  // Extra items shared alongside the files; the activity-only constructor leaves this null.
  private List<MediaItem> mediaItems;
  private final AnalyticsAgent analytics;
  private final FileUriProvider fileUriHelper;

  static {
      attachInformer();
  }

  public ShareFileContentAction(Fragment paramFragment, List<? extends FileItem> paramList, List<MediaItem> paramList1, @Provided AnalyticsAgent paramAnalytics, @Provided FileUriProvider paramFileUriHelper)
  {
    super(paramFragment, paramList);
    this.mediaItems = paramList1;
    this.analytics = paramAnalytics;
    this.fileUriHelper = paramFileUriHelper;
  }
  
  public ShareFileContentAction(FragmentActivity paramActivity, @Provided AnalyticsAgent paramAnalytics, @Provided FileUriProvider paramFileUriHelper)
  {
    super(paramActivity);
    this.analytics = paramAnalytics;
    this.fileUriHelper = paramFileUriHelper;
  }
  
  private static void attachInformer() {
      Factory factory = new Factory("ShareFileContentAction.java", ShareFileContentAction.class);
      singleShareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 113);
      multipleShareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 136);
  }

  // A null path gives no intent, which shareIntent turns into an error toast.
  private Intent createSingleShareIntent(String paramPath, String paramMimeType)
  {
    if (paramPath == null) {
      return null;
    }
    Intent localIntent = new Intent("android.intent.action.SEND");
    localIntent.setType(paramMimeType);
    localIntent.putExtra("android.intent.extra.STREAM", toUri(paramPath));
    Context context = getAppContext();
    JoinPoint joinPoint = Factory.makeJP(singleShareJoinPoint, this, context, Conversions.intObject(R.string.disk_footer_menu_share_content));
    String title = context.getString(R.string.disk_footer_menu_share_content);
    GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.disk_footer_menu_share_content, title);
    return Intent.createChooser(localIntent, title);
  }
  
  // Strings become content URIs and Uri objects are kept as they are; any other element, or a null
  // URI, is dropped, so the list can be shorter than the input.
  private Intent createMultipleShareIntent(List<Object> paramList, String paramMimeType)
  {
    ArrayList<Uri> localArrayList = new ArrayList<>(paramList.size());
    for (Object localObject : paramList)
    {
      Uri uri = null;
      if (localObject instanceof String) {
        uri = toUri((String) localObject);
      } else if (localObject instanceof Uri) {
        uri = (Uri) localObject;
      }
      if (uri != null) {
        localArrayList.add(uri);
      }
    }
    Intent localIntent = new Intent("android.intent.action.SEND_MULTIPLE");
    localIntent.setType(paramMimeType);
    localIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", localArrayList);
    Context context = getAppContext();
    JoinPoint joinPoint = Factory.makeJP(multipleShareJoinPoint, this, context, Conversions.intObject(R.string.disk_footer_menu_share_content_multiple));
    String title = context.getString(R.string.disk_footer_menu_share_content_multiple);
    GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.disk_footer_menu_share_content_multiple, title);
    return Intent.createChooser(localIntent, title);
  }
  
  // For a single file the result is that file's own type. Otherwise the first file's type is kept
  // only if every file and every media item has exactly that type; any difference, or a null file
  // type, gives application/octet-stream. Example: image/jpeg, image/jpeg and image/png resolve to
  // application/octet-stream, while three image/jpeg files stay image/jpeg.
  private String resolveMimeType(List<? extends FileItem> paramList)
  {
    if (isSingleFile()) {
      return paramList.get(0).getMimeType();
    }
    String mimeType = this.files.get(0).getMimeType();
    for (FileItem localFileItem : this.files)
    {
      if (localFileItem.getMimeType() == null || !localFileItem.getMimeType().equals(mimeType))
      {
        mimeType = "application/octet-stream";
        break;
      }
    }
    if (CollectionUtils2.isNotEmpty(this.mediaItems))
    {
      for (MediaItem localMediaItem : this.mediaItems)
      {
        if (!localMediaItem.getMimeType().equals(mimeType))
        {
          mimeType = "application/octet-stream";
          break;
        }
      }
    }
    return mimeType;
  }
  
  // The action finishes whether or not an intent was started.
  private void shareIntent(Intent paramIntent)
  {
    if (paramIntent != null) {
      tryStartActivity(paramIntent);
    } else {
      showToastRes(R.string.disk_saving_error_msg);
    }
    finishAction(true);
  }
  
  private Uri toUri(String paramString)
  {
    return DiskFileProvider.getUriForPath(requireActivity(), this.fileUriHelper, paramString);
  }
  
  // If any media items are present, even one file goes through the multiple-item path.
  @Override
  protected boolean isSingleFile()
  {
    return (super.isSingleFile()) && (CollectionUtils2.isNullOrEmpty(this.mediaItems));
  }
  
  @Override
  protected List<Object> getAllPaths()
  {
    // Appends the media items' local URIs after the file paths; items without a local URI are
    // skipped.
    List<Object> shareItems = super.getAllPaths();
    if (CollectionUtils2.isNotEmpty(this.mediaItems))
    {
      for (MediaItem localMediaItem : this.mediaItems)
      {
        Uri localUri = localMediaItem.getLocalUri();
        if (localUri != null) {
          shareItems.add(localUri);
        }
      }
    }
    return shareItems;
  }
  
  @Override
  public void onAttached()
  {
    super.onAttached();
    if (this.analyticsType == EventTypeForAnalytics.STARTED_FROM_FEED) {
      this.analytics.trackEvent("feed_action_share_items");
    }
  }
  
  @Override
  protected void onFilesReady()
  {
    // The empty check must come first because resolveMimeType reads the first file. A count that
    // differs from exportedFiles means some file was not exported, and the action ends with an
    // error toast.
    if ((this.files.isEmpty()) || (this.files.size() != this.exportedFiles.size()))
    {
      showToastRes(R.string.disk_saving_error_msg);
      finishAction(true);
      return;
    }
    String str = resolveMimeType(this.files);
    final Intent localIntent = isSingleFile() ? createSingleShareIntent(getFirstPath(), str) : createMultipleShareIntent(getAllPaths(), str);
    // The intent is built now but started only through runWhenResumed.
    runWhenResumed(() -> {
      shareIntent(localIntent);
    });
  }
}
