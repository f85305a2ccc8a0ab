/*
 * Saves the edited image through a background task that shows a progress dialog. The task writes
 * the file either through the session's high-resolution pipeline or by compressing the preview
 * bitmap, then has the media scanner register it before reporting success or an error. performSave
 * chooses the destination file, records it in the local data service and starts the task. The
 * task's worker thread blocks on two monitors until listener callbacks set their finished flags.
 * If the high-resolution path reports an error, performSave runs again with hires off, so the
 * retry compresses the in-memory bitmap to the default destination. Lifecycle and tool events also
 * go to an analytics agent and an activity tracker.
 */
package com.adobe.creativesdk.aviary;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.adobe.android.common.log.LoggerFactory;
import com.adobe.android.common.util.IOUtils;
import com.adobe.creativesdk.aviary.internal.content.ToolEntry;
import com.adobe.creativesdk.aviary.internal.headless.AdobeImageExecutionException;
import com.adobe.creativesdk.aviary.internal.media.SingleMediaScannerItem;
import com.adobe.creativesdk.aviary.internal.services.HiResBackgroundService;
import com.adobe.creativesdk.aviary.internal.services.LocalDataService;
import com.adobe.creativesdk.aviary.internal.services.SessionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.ActivityTracker;

public class PhotoEditorActivity extends AdobeImageEditorActivityExt {

  private static final String ANALYTICS_PREFIX = "aviary_main_menu_",
      ANALYTICS_FEEDBACK = "aviary_main_menu_feedback";

  /**
   * Lowercases the tool name and adds the prefix, so a tool named CROP gives
   * "aviary_main_menu_crop".
   */
  private String getAnalyticsEvent(ToolEntry event) {
    return ANALYTICS_PREFIX + event.name.toString().toLowerCase();
  }

  private AnalyticsAgent analyticsAgent;
  private ActivityTracker activityTracker;

  /**
   * The progress values are (current, max) pairs. The result pairs the saved file's absolute path
   * with its content Uri, and a null result means failure or cancellation.
   */
  class CustomSaveHiResImageTask extends AsyncTask<Bitmap, Integer, Pair<String, Uri>>
      implements DialogInterface.OnDismissListener, MediaScannerConnection.OnScanCompletedListener,
      SingleMediaScannerItem.OnScanErrorListener, HiResBackgroundService.OnHiresListener {

    /**
     * Guards mHiresFinished, which is set by either hires callback and waited on in
     * saveInBackgroundHiRes.
     */
    private final Object mFinishedLock = new Object();
    private final Object mScanCompletedLock = new Object();
    /**
     * Both flags are written only under their lock, so a wait loop still exits when notify fired
     * before the wait began.
     */
    private boolean mHiresFinished;
    private boolean mScanFinished;
    /**
     * Set by onScanCompleted and left null after onScanError, so a successful result can carry a
     * null Uri.
     */
    private Uri mOutputContentUri;
    LoggerFactory.Logger logger = LoggerFactory.getLogger("SaveHiResImageTask", LoggerFactory.LoggerType.ConsoleLoggerType);
    FinalAction mFinalAction;
    ProgressDialog mProgress;

    Bitmap mBitmap;
    File mDestFile;
    Bitmap.CompressFormat mCompressFormat;
    private int mCompressQuality;
    boolean mIsHiRes;

    /**
     * Handed to onSaveCompleted. The hires callback sets them on that path, and the low-res path
     * copies them from the bitmap.
     */
    int mDestWidth, mDestHeight;
    /**
     * If this or mHiresException is non-null, doInBackground returns null and onPostExecute takes
     * an error branch.
     */
    String mErrorString;
    AdobeImageExecutionException mHiresException;

    /**
     * The bitmap is not passed here. It arrives through execute and is read in doInBackground.
     */
    CustomSaveHiResImageTask(File file, FinalAction finalAction, Bitmap.CompressFormat compressFormat, int quality, boolean hires) {
      super();
      logger.info("ctor, file: %s, action: %s, hires: %b", file.getAbsolutePath(), finalAction, hires);
      mFinalAction = finalAction;
      mDestFile = file;
      mIsHiRes = hires;
      mCompressFormat = compressFormat;
      mCompressQuality = quality;
    }

    private boolean saveInBackgroundHiRes() {
      logger.info("saveInBackgroundHiRes");

      // Without a session service this returns false, and the generic error message is shown
      // because no error string is set.
      SessionService session = ((SessionService) mMainController.getService(SessionService.class));
      if (null == session) {
        return false;
      }

      // Registering before session.save means a completion callback cannot arrive unheard. The
      // listener is removed on both exit paths below.
      mMainController.addOnHiresListener(this);

      session.save(mDestFile.getAbsolutePath(), mCompressFormat, mCompressQuality);

      logger.log("waiting for notification from mFinishedLock..");
      // waits for the save process to complete
      synchronized (mFinishedLock) {

        logger.log("waiting for mFinishedLock...");

        try {
          // Blocks the background thread until onHiresComplete or onHiresError sets mHiresFinished
          // and calls notify. The flag covers a notify that arrives before this wait.
          while (!mHiresFinished) {
            mFinishedLock.wait();
          }
        } catch (InterruptedException e) {
          // An interrupt, such as cancel(true) from dismissing the dialog, ends the wait and
          // reports failure.
          e.printStackTrace();
          mMainController.removeOnHiresListener(this);
          return false;
        }
      }

      mMainController.removeOnHiresListener(this);

      return true;
    }

    private boolean saveInBackgroundLowRes() {

      logger.info("saveInBackgroundLowRes");
      try {
        // A missing or unwritable path throws FileNotFoundException, an IOException, which the
        // catch below records in mErrorString.
        FileOutputStream stream = new FileOutputStream(mDestFile);
        mBitmap.compress(mCompressFormat, mCompressQuality, stream);
        IOUtils.closeSilently(stream);

        mDestWidth = mBitmap.getWidth();
        mDestHeight = mBitmap.getHeight();

      } catch (IOException e) {
        logger.error(e.getMessage());
        mErrorString = e.getMessage();
        e.printStackTrace();
        return false;
      }

      return true;
    }

    @Override
    protected Pair<String, Uri> doInBackground(Bitmap... arg) {

      boolean saveResult;

      // Only the first bitmap is used. It is kept in mBitmap so onPostExecute can retry a failed
      // hires save at low resolution.
      mBitmap = arg[0];

      saveResult = mIsHiRes ? saveInBackgroundHiRes() : saveInBackgroundLowRes();

      // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the null returned
      // here is never inspected.
      if (isCancelled()) return null;

      if (!saveResult || mDestFile == null || mErrorString != null || mHiresException != null) {
        logger.warn("something went while saving...");
        return null;
      }

      logger.verbose("insert image into database gallery..");

      // EXIF data is written to the finished file before the media scanner is asked to register
      // it.
      saveExif(mDestFile.getAbsolutePath());

      // This task is both the completion and the error listener, so either outcome releases the
      // wait below.
      SingleMediaScannerItem mScannerItem = new SingleMediaScannerItem(PhotoEditorActivity.this, mDestFile,
                                                                       this, this);
      mScannerItem.run();

      // waits for the media scan to complete
      synchronized (mScanCompletedLock) {
        try {
          while (!mScanFinished) {
            mScanCompletedLock.wait();
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
          mErrorString = e.getMessage();
          return null;
        }
      }

      return Pair.create(mDestFile.getAbsolutePath(), mOutputContentUri);
    }

    @Override
    protected void onCancelled() {
      logger.error("save task cancelled");
      onSetResult(RESULT_CANCELED, null);
      supportFinishAfterTransition();
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
      logger.error("onDismiss");
      cancel(true);
    }

    @Override
    public void onHiresComplete(int width, int height) {
      logger.log("onHiresComplete");
      mDestWidth = width;
      mDestHeight = height;

      synchronized (mFinishedLock) {
        mHiresFinished = true;
        mFinishedLock.notify();
      }
    }

    @Override
    public void onHiresError(AdobeImageExecutionException error) {
      logger.info("onHiresError: %s", error);
      mHiresException = error;

      synchronized (mFinishedLock) {
        mHiresFinished = true;
        mFinishedLock.notify();
      }
    }

    @Override
    public void onHiresProgress(int progress, int max) {
      // Called from the save pipeline. publishProgress hands the values to onProgressUpdate on the
      // main thread.
      publishProgress(Integer.valueOf(progress), Integer.valueOf(max));
    }

    @Override
    protected void onPostExecute(Pair<String, Uri> result) {
      logger.info("doPostExecute, mErrorString:%s, mHiResException: %s", mErrorString,
                  mHiresException);

      // A failure while dismissing the dialog is logged and does not stop handling of the result.
      try {
        if (mProgress.getWindow() != null) {
          mProgress.dismiss();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage());
      }

      // cancelled
      if (isCancelled()) {
        logger.warn("was cancelled..");
        onSetResult(RESULT_CANCELED, null);
        supportFinishAfterTransition();
        return;
      }

      // On success, the result is delivered. A hires error retries through performSave with a null
      // Uri (the default destination) and hires off. Any other failure shows mErrorString or the
      // generic save error.
      if (mHiresException == null && mErrorString == null && result != null) {
        onSaveCompleted(result, mDestWidth, mDestHeight, mFinalAction);
      } else {
        if (mHiresException != null) {
          performSave(mBitmap, null, mCompressFormat, mCompressQuality, false, mFinalAction);
        } else {
          onSaveError(mErrorString != null ? mErrorString : getString(R.string.feather_error_saving_image));
        }
      }
    }

    @Override
    protected void onPreExecute() {
      logger.info("doPreExecute");
      mProgress = new ProgressDialog(PhotoEditorActivity.this);
      mProgress.setIndeterminate(true);
      // The spinner runs with the number and percent formats cleared, so only the message text
      // changes as progress arrives.
      mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      mProgress.setCancelable(true);
      mProgress.setCanceledOnTouchOutside(false);
      mProgress.setOnDismissListener(this);
      mProgress.setMessage(getString(R.string.feather_save_progress));
      mProgress.setProgressNumberFormat(null);
      mProgress.setProgressPercentFormat(null);
      mProgress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      int currentValue = values[0].intValue();
      int maxValue = values[1].intValue();
      String msg = null;

      logger.info("doProgressUpdate. %d/%d", currentValue, maxValue);

      // With max 10, a current value of 0 shows loading, 10 shows saving and 5 shows applying
      // actions. When both are 0, the loading message wins.
      if (currentValue == 0) {
        msg = getString(R.string.feather_loading_image);
      } else if (currentValue == maxValue) {
        msg = getString(R.string.feather_save_progress);
      } else {
        msg = getString(R.string.feather_applying_actions);
      }

      mProgress.setMessage(msg);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
      logger.info("onScanCompleted: " + path + ", uri: " + uri);
      // The Uri is written before the flag is released under the lock, so the woken worker thread
      // sees it.
      mOutputContentUri = uri;

      // update scanning lock
      synchronized (mScanCompletedLock) {
        mScanFinished = true;
        mScanCompletedLock.notify();
      }
    }

    @Override
    public void onScanError() {
      logger.error("onScanError");

      // update scanning lock
      synchronized (mScanCompletedLock) {
        mScanFinished = true;
        mScanCompletedLock.notify();
      }
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DiskApplication.tryMarkFirstComponentUse(this);
    super.onCreate(savedInstanceState);

    activityTracker = DiskApplication.getApplication(this);
    analyticsAgent = AnalyticsAgent.getInstance(this);
  }

  @Override
  public void onEvent(ToolEntry event) {
    super.onEvent(event);

    String eventName = getAnalyticsEvent(event);
    analyticsAgent.trackEvent(eventName);
  }

  @Override
  protected void onFeedbackClicked() {
    analyticsAgent.trackEvent(ANALYTICS_FEEDBACK);
  }

  @Override
  protected void onPause() {
    analyticsAgent.onActivityPaused(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    analyticsAgent.onActivityResumed(this);
  }

  /**
   * The tracker is told to pause while this activity is visible and to resume once it stops.
   */
  @Override
  public void onStart() {
    super.onStart();
    analyticsAgent.onActivityStarted(this);
    activityTracker.onPause();
  }

  @Override
  public void onStop() {
    activityTracker.onResume();
    analyticsAgent.onActivityStopped(this);
    super.onStop();
  }

  @Override
  protected void performSave(Bitmap bitmap, Uri destUri, Bitmap.CompressFormat compressFormat, int quality, boolean saveHiRes,
                             FinalAction finalAction) {
    logger.info("performSave, uri:%s, quality: %d, action:%s", destUri, quality, finalAction);
    File file;

    if (destUri != null) {
      // Only the Uri's path component is used, as a local file path.
      file = new File(destUri.getPath());
    } else {
      file = getDefaultOutputDestination(compressFormat);
    }

    try {
      logger.log("trying to create the new file...");
      // A false return from createNewFile is only logged and the save proceeds. An IOException
      // switches to a temp file with a ".jpeg" suffix whatever the compress format is, and the
      // original file stays if that also fails.
      if (!file.exists() && !file.createNewFile()) {
        logger.error("Failed to create the file");
      }
    } catch (IOException e) {
      e.printStackTrace();

      try {
        logger.error("using a temporary file!");
        file = File.createTempFile("aviary-image-", ".jpeg");
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }

    LocalDataService mLocalDataService = (LocalDataService) getMainController().getService(LocalDataService.class);
    // The absolute path is parsed as a Uri with no scheme and stored as the destination the data
    // service reports.
    mLocalDataService.setDestImageUri(Uri.parse(file.getAbsolutePath()));

    // The bitmap goes in through execute, and the file, action, format, quality and hires flag
    // through the constructor.
    new CustomSaveHiResImageTask(file, finalAction, compressFormat, quality, saveHiRes).execute(bitmap);
  }
}
