/*
 * Flow collector that, on each emitted value, opens or closes MainActivity's side drawer on the
 * sidebar menu, choosing by the action fixed at construction. It reads the activity's binding at
 * emit time and does nothing when that binding is null. emit never suspends and returns
 * Unit.INSTANCE directly.
 */
package com.soldetra.feature.main.impl.ui;

import com.soldetra.feature.main.impl.databinding.ActivityMainBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** action 为 0 时打开侧边抽屉，其余值时关闭。 */
public final class MainDrawerCollector implements FlowCollector<Object> {
    public final int action;
    public final MainActivity activity;

    public MainDrawerCollector(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Nullable
    @Override
    public final Object emit(Object event, @NotNull Continuation<? super Unit> cont) {
        switch (action) {
            case 0: {
                ActivityMainBinding b = activity.binding;
                if (b != null) b.drawerLayout.openDrawer(b.sidebarMenu);
                return Unit.INSTANCE;
            }
            default: {
                // Only the closing branch demands a non-null event; a null one throws
                // NullPointerException.
                java.util.Objects.requireNonNull(event);
                ActivityMainBinding b = activity.binding;
                if (b != null) b.drawerLayout.closeDrawer(b.sidebarMenu);
                return Unit.INSTANCE;
            }
        }
    }
}
