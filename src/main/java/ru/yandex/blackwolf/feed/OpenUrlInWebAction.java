/*
 * Confirms with a dialog before opening a web URL, then starts the resolved intent. The
 * constructor zips a stream of intents built from the URL with a subject that emits once per
 * positive button click. Each click starts the next waiting intent on the main thread and finishes
 * the action. Finishing unsubscribes, and the dialog helper's state is saved and restored with the
 * action.
 */
package ru.yandex.blackwolf.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evernote.android.state.State;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.commonactions.DialogShowHelper;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Throwables;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class OpenUrlInWebAction extends BaseAction {

  private final DialogShowHelper dialogHelper;
  /**
   * Emits one item for each positive click, and zip pairs each click with the next intent.
   */
  private final PublishSubject<Void> dialogResult;
  private final Subscription subscription;

  /**
   * Saved and restored by the state saver, so the url survives recreation.
   */
  @State String url;
  private final int titleRes;
  private final int messageRes;

  @Inject BrowserAuthorizer resolver;

  public OpenUrlInWebAction(androidx.fragment.app.FragmentActivity activity, int titleRes, int messageRes,
      String url) {
    super(activity);
    this.url = url;
    dialogHelper = new DialogShowHelper(this, "ShowCommentsDialog");
    // Injection must come before the observable is built, because buildStatsParams calls the
    // injected resolver.
    FeedComponentProvider.INSTANCE.getFromAction(this).inject(this);
    dialogResult = PublishSubject.create();
    subscription = Observable.zip(
        buildStatsParams(url),
        dialogResult,
        OpenUrlInWebAction::identity
    ).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleResolvedIntent,
        (Action1<Throwable>) Throwables::unwrap);
    this.titleRes = titleRes;
    this.messageRes = messageRes;
  }

  private static Intent identity(Intent i, Void unused) {
    return i;
  }

  private Observable<Intent> buildStatsParams(String url) {
    // Any intents from resolver.authorize(url) come before the plain view intent, so the first
    // click uses the first of those, and if authorize emits nothing the plain ACTION_VIEW intent
    // is used.
    return Observable.just(new Intent(Intent.ACTION_VIEW, Uri.parse(url))).startWith(resolver.authorize(url))
        ;
  }

  private void handleResolvedIntent(Intent intent) {
    // The action may have lost its activity by the time the intent arrives, and then only finish
    // runs.
    if (getActivity() != null) {
      startActivity(intent);
    }
    finish();
  }

  @Override public void onAttached() {
    super.onAttached();

    AlertDialogFragment.Builder builder =
        new AlertDialogFragment.Builder(getActivity(), "ShowCommentsDialog");
    DialogInterface.OnClickListener clickListener = getClickListener();
    builder.setTitleId(titleRes)
        .setMessageId(messageRes)
        .setOnCancelListener(getCancelListener())
        .setPositiveButton(R.string.feed_show_comments_dialog_ok, clickListener)
        .setNegativeButton(R.string.feed_show_comments_dialog_cancel, clickListener);

    dialogHelper.showDialog(builder.build());
  }

  @Override public void onCancel(DialogInterface dialogInterface) {
    super.onCancel(dialogInterface);
    // Cancelling finishes the action, which unsubscribes, so a pending intent is never started.
    finish();
  }

  @Override protected void onPositiveButton(AlertDialogFragment dialog) {
    super.onPositiveButton(dialog);
    dialogResult.onNext(null);
  }

  @Override public void finishAction(boolean canceled) {
    super.finishAction(canceled);
    // Unsubscribing stops a late authorization result from starting an activity after the action
    // has finished.
    subscription.unsubscribe();
  }

  @Override protected void saveState(Bundle bundle) {
    super.saveState(bundle);
    // The dialog helper's state is saved beside the base state so that the confirmation dialog can
    // be restored after recreation.
    dialogHelper.saveState(bundle);
  }

  @Override public void restoreState(Bundle bundle) {
    super.restoreState(bundle);
    dialogHelper.restoreState(bundle);
  }
}
