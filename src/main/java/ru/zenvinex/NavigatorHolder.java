package ru.zenvinex;

/**
 * Where a screen attaches its navigator while it is active and detaches it when it is not.
 */
public interface NavigatorHolder {

  void setTarget(Navigator navigator);

  void clear();
}
