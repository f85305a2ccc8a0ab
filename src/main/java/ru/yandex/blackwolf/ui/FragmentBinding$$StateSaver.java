/*
 * Saves and restores FragmentBinding.bindingType in a Bundle as a Serializable under the key
 * "bindingType". Only the kind of binding is stored, never the bound object itself.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class FragmentBinding$$StateSaver<T extends FragmentBinding> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final InjectionHelper HELPER = new InjectionHelper("ru.yandex.blackwolf.ui.FragmentBinding$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // The value is cast back to the enum; FragmentBinding.get later looks the object up again from
    // this kind.
    target.bindingType = (ru.yandex.blackwolf.ui.FragmentBinding.BindingType) HELPER.getSerializable(state, "bindingType");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "bindingType", target.bindingType);

  }
}
