/*
 * Base activity whose content is a fragment stack managed by a ToolbarNavigationHelper on
 * R.id.content_frame. The helper is created in onCreate, starts listening in onPostCreate when
 * access is allowed, and refreshes the home indicator whenever the back stack changes.
 */
package ru.yandex.blackwolf;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.yandex.blackwolf.ui.FragmentStackContainer;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class StackedActivity
  extends GenericActivity
  implements FragmentManager.OnBackStackChangedListener
{
  private ToolbarNavigationHelper stackHelper;
  
  public FragmentStackContainer getStackContainer()
  {
    return Preconditions2.checkNotNull(stackHelper).getContent();
  }
  
  @Override
  public void onBackPressed()
  {
    // Finishes only when the stack cannot go back; otherwise nothing more happens here, as
    // super.onBackPressed() is not called.
    if (!getStackContainer().canGoBack()) {
      finish();
    }
  }
  
  @Override
  public void onBackStackChanged()
  {
    syncStack();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    stackHelper = new ToolbarNavigationHelper(this, R.id.content_frame);
  }
  
  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    super.onPostCreate(savedInstanceState);
    if (isAccessAllowed()) {
      Preconditions2.checkNotNull(stackHelper).ensureListening();
    }
  }
  
  public void syncStack()
  {
    Preconditions2.checkNotNull(stackHelper).toggleHomeIndicator();
  }
}
