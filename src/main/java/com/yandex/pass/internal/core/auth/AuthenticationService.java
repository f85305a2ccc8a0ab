/*
 * An Android bound service that hands the system the authenticator binder obtained from
 * ComponentHolder; onCreate calls DiskApplication.tryMarkFirstComponentUse before logging.
 */
package com.yandex.pass.internal.core.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.core.di.ComponentHolder;

import ru.yandex.blackwolf.DiskApplication;

public class AuthenticationService
  extends Service
{
  public AuthenticationService() {}
  
  public IBinder onBind(Intent intent)
  {
    Logger2.log("onBind: intent=" + intent);
    // Unlike SyncService, any failure fetching the authenticator propagates out of onBind.
    return ComponentHolder.get().getAuthenticator().getIBinder();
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
