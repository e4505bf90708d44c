// Stand-in for a renamed Guava class (guava holds no class of this name) that R8 merged with app
// runnables; the role is picked by kind. Kind 15 starts a prepared smooth scroll on a RecyclerView
// (c_3 is the scroller), as the vendored cloudbridge m_2 (kind 12) posts it before the list's next
// draw.
package com.google.common.util.concurrent;

import androidx.recyclerview.widget.RecyclerView;

public final class z_2 implements Runnable {
    public final Object a;
    public final Object c_3;
    public final int kind;

    public z_2(Object a, @androidx.annotation.Nullable Object c_3, int kind) {
        this.a = a;
        this.c_3 = c_3;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                RecyclerView list = (RecyclerView) a;
                RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
                if (layoutManager != null && c_3 != null) {
                    layoutManager.startSmoothScroll((RecyclerView.SmoothScroller) c_3);
                }
                return;
            }
            default:
                throw new IllegalStateException("z_2 has no role " + kind);
        }
    }
}
