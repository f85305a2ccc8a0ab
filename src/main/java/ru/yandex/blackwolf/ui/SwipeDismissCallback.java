package ru.yandex.blackwolf.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeDismissCallback extends e.a.a.a.b_2 {

    @Override
    public boolean a(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX,
                                 int fromY, int toX, int toY) {
        a(oldHolder, true);
        a(newHolder, false);
        return false;
    }

    @Override
    public boolean h(final RecyclerView.ViewHolder holder) {
        return true;
    }

    @Override
    protected void v(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        androidx.core.f.w.o(view)
                .d(-view.getWidth())
                .a(e())
                .a(new c_2(holder))
                .c();
    }

    @Override
    protected void w(final RecyclerView.ViewHolder holder) {
        k(holder);
    }
}
