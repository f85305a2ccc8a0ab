/*
 * Battery element variant whose icon always comes from levelIcons, so the plugged flag never
 * changes the picture; the level step still does.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.annotation.TargetApi;
import android.os.Build;

import ru.yandex.searchlib.widget.ext.Battery;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BatteryElementApi21 extends BatteryElement {
    @Override
    protected final int getIconForState(final Battery.State state) {
        final int levelIndex = findLevelIndex(state.level);
        return levelIcons[levelIndex];
    }
}
