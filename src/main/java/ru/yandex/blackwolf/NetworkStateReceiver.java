/*
 * Broadcast receiver that reacts to any intent it handles by asking the injected NetworkState to
 * refresh later rather than at once; it records first component use with DiskApplication before
 * handing the intent to the base receiver.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.yandex.blackwolf.app.BaseBroadcastReceiver;
import ru.yandex.blackwolf.app.ComponentLocator;
import ru.yandex.blackwolf.connectivity.NetworkState;

public class NetworkStateReceiver
        extends BaseBroadcastReceiver
{

    public interface Injector2
    {

        void inject(NetworkStateReceiver receiver);
    }

    @Inject
    NetworkState connectivityListener;

    @Override
    protected void handleIntent(Intent intent)
    {
        connectivityListener.refreshLater();
    }

    @Override
    protected boolean shouldHandle(ComponentLocator locator)
    {
        // connectivityListener is filled only here, so handleIntent relies on this method having
        // run first; returning true accepts every intent.
        locator.getComponent(Injector2.class).inject(this);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onReceive(context, intent);
    }

}
