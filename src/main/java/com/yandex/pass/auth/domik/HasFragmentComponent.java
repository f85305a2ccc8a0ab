/*
 * Lets its implementer hand out a DomikComponent through getComponent.
 */
package com.yandex.pass.auth.domik;

import com.yandex.pass.di.providers.DomikComponent;

public interface HasFragmentComponent {

  DomikComponent getComponent();
}
