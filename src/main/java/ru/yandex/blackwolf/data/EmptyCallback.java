/*
 * AppDataComponent whose begin and end do nothing; Dagger builds it through the @Inject
 * constructor.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Inject;

public final class EmptyCallback implements AppDataComponent {
  
  @Inject
  public EmptyCallback() {
  }


  @Override
  public void begin() {
  }

  @Override
  public void end() {
  }
}
