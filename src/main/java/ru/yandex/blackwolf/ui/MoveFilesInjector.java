/*
 * Static setter that gives a MoveFilesMenuItem the creator it uses to build move actions.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.MoveFilesActionCreator;

public final class MoveFilesInjector {

    public static void setMoveFilesAction(MoveFilesMenuItem instance, MoveFilesActionCreator actionCreator) {
        instance.actionCreator = actionCreator;
    }
}
