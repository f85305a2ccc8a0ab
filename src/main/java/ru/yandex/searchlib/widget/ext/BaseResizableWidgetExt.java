package ru.yandex.searchlib.widget.ext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.ApplicationUtils;
import ru.yandex.searchlib.widget.WidgetInfoProvider;

/**
 * WidgetProvider для расширенной версии виджета.
 */
public abstract class BaseResizableWidgetExt extends BaseWidgetExt {

    /**
     * After the base update, the events receiver is switched on or off by how many widgets remain
     * across all providers.
     */
    @Override
    protected void updateWidgets(Context context) {
        super.updateWidgets(context);

        // Компонент включен, пока установлен хотя бы один виджет.
        int[] widgetIds = WidgetUtils.getAllWidgetIds(context);
        ApplicationUtils.setComponentEnabled(context, WidgetExtEventsReceiver.class,
                widgetIds.length > 0);
    }

    @Override
    protected int[] getWidgetIds(Context context) {
        // Only this provider class's ids are counted here, unlike the all-widgets check used to
        // enable the receiver.
        return WidgetUtils.getWidgetIdsForProvider(context, getClass());
    }

    /**
     * Перед удалением последнего инстанса этого виджета, вызовется метод onDeleted.
     * @param context Context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // All providers are counted, not only this one, because another widget type may still need
        // the receiver.
        int[] widgetIds = WidgetUtils.getAllWidgetIds(context);
        boolean hasWidgets = widgetIds.length > 0;
        if(!hasWidgets) {
            // Выключаем компонент, так как виджетов не осталось.
            ApplicationUtils.setComponentEnabled(context, WidgetExtEventsReceiver.class, false);
        }

        // getProviderByName is called on the result without a null check, so every subclass must
        // be registered under its class name.
        WidgetInfoProvider provider = WidgetUtils.getProviderByName(getClass().getName());
        provider.onDisable();
    }

    /**
     * При вызове метода onEnabled, другие виджеты уже могут оставаться на экране.
     * @param context Context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // Включаем компонент, отметив таким образом один установленный виджет.
        ApplicationUtils.setComponentEnabled(context, WidgetExtEventsReceiver.class, true);

        WidgetInfoProvider provider = WidgetUtils.getProviderByName(getClass().getName());
        provider.onEnable();
    }

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        // Logging happens first, so even intents the base class drops are still recorded.
        SearchLibInternalCommon.logIntent(getClass().getCanonicalName(), "onReceive", intent);
        super.onReceive(context, intent);
    }

}
