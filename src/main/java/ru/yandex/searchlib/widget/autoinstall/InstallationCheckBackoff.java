package ru.yandex.searchlib.widget.autoinstall;

/**
 * A schedule of checks whether a widget was installed. hasNext is called before each nextDelay.
 */
public interface InstallationCheckBackoff {

    boolean hasNext();

    long nextDelay();
}
