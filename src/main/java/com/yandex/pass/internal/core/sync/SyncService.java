/*
 * An Android bound service that returns the sync adapter binder from ComponentHolder; onCreate
 * calls DiskApplication.tryMarkFirstComponentUse before logging.
 */
package com.yandex.pass.internal.core.sync;

import app.logging.Helpers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.core.di.ComponentHolder;

import ru.yandex.blackwolf.DiskApplication;

public class SyncService
  extends Service
{
  public SyncService() {}
  
  public IBinder onBind(Intent intent)
  {
    Helpers.logMessage("onBind: intent=", intent);
    // Any exception while fetching the binder is logged and becomes a null return, so the bind
    // yields no interface rather than failing the service.
    try
    {
      return ComponentHolder.get().getSyncAdapter().getSyncAdapterBinder();
    }
    catch (Exception e)
    {
      Logger2.error(e);
    }
    return null;
  }
  
  public void onCreate()
  {
    DiskApplication.tryMarkFirstComponentUse(this);
    Logger2.log("onCreate");
  }
  
  public void onDestroy()
  {
    Logger2.log("onDestroy");
  }
}
