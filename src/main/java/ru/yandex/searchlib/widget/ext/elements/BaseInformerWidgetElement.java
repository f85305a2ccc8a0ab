/*
 * Widget elements backed by informer data share this base. A subclass supplies resource ids, a
 * view renderer and a click intent, and this class wires them together. The data given to the
 * constructor is kept for the element's lifetime and passed to both factory hooks on every
 * bindViews call.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.InformerViewRenderer;
import ru.yandex.searchlib.util.RemoteViewsUtils;

abstract class BaseInformerWidgetElement<D extends InformerData> implements WidgetElement {
    private final D data;

    protected BaseInformerWidgetElement(final D data) {
        this.data = data;
    }

    /**
     * Priority is fixed at -1 and final, so informer subclasses cannot change it.
     */
    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final int getBackgroundColor(final Context context) {
        return ContextCompat.getColor(context, getBackgroundColorRes());
    }

    protected abstract PendingIntent createPendingIntent(Context context, D data, int widgetId);

    protected abstract InformerViewRenderer createViewRenderer(Context context, D data);

    @Override
    public final void bindViews(final Context context, final RemoteViews views, final int widgetId) {
        // A new renderer is built on each bind from the data held by this element, and render is
        // called with false as its third argument.
        createViewRenderer(context, data).render(context, views, false);
        // Click handling goes on the view named by getContainerId, after the renderer has written
        // its views.
        RemoteViewsUtils.setOnClickIntent(views, getContainerId(), createPendingIntent(context, data, widgetId));
    }

    protected abstract int getBackgroundColorRes();

    @Override
    public final String getTitle(Context context) {
        return context.getString(getTitleRes());
    }

    protected abstract int getTitleRes();

    @Override
    public final RemoteViews createRemoteViews(final Context context) {
        return new RemoteViews(context.getPackageName(), getLayoutRes());
    }

    protected abstract int getLayoutRes();
    protected abstract int getContainerId();
}
