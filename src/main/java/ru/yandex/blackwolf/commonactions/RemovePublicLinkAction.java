/*
 * Removes the public links of a set of files. It shows a progress dialog, subscribes to the event
 * registry and sends a RemovePublicLinkRequest. It then finishes on the first FailedResult event,
 * showing a toast for two known error codes.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory
public class RemovePublicLinkAction
  extends BasePublishAction
{
  public RemovePublicLinkAction(Fragment paramFragment, List<? extends FileItem> paramList, @Provided EventRegistrar paramEventRegistrar, @Provided RequestListener paramRequestListener)
  {
    super(paramFragment, paramList, paramEventRegistrar, paramRequestListener);
  }
  
  @Override
  public void finishAction(boolean paramBoolean)
  {
    this.eventRegistry.unregister(this);
    super.finishAction(paramBoolean);
  }
  
  @Override
  public void onAttached()
  {
    super.onAttached();
    showProgressDialog(R.string.disk_unsharing_in_progress);
    // Registering before the request is sent lets even a quick result reach this subscriber.
    this.eventRegistry.register(this);
    this.jobScheduler.onRequest(new RemovePublicLinkRequest(this.items));
  }
  
  @Subscribe
  public void on(Events.FailedResult paramFailedResult)
  {
    // A toast is shown only when the action was not cancelled and the result is an error: code -2
    // gives the unsharing-failed text, -1 the no-connection text, and other codes give none. The
    // action finishes in every case.
    if ((!this.cancelled) && (paramFailedResult.isError()))
    {
      String str = null;
      switch (paramFailedResult.getCode())
      {
      case -2: 
        str = getString(R.string.disk_unsharing_failed);
        break;
      case -1: 
        str = getString(R.string.error_connection_not_availiable);
        break;
      default: 
        break;
      }
      if (str != null) {
        showToast(str);
      }
    }
    finishAction(true);
  }
}
