package app.async;

import com.uxcam.internals.z0_2;
import com.uxcam.screenaction.OnScreenActionResult;
import com.uxcam.screenaction.models.ScreenAction;

import kotlin.jvm.functions.Function1;

/**
 * The field is an {@code OnScreenActionResult}; invoke routes to
 * {@link z0_2#a}, {@link z0_2#b}, or {@link z0_2#c} based on kind.
 */
public final class ScreenActionHandler implements Function1 {
    public final int kind;
    public final OnScreenActionResult result;

    // kind 0 routes to a(), kind 1 to b(), any other kind to c().
    public ScreenActionHandler(OnScreenActionResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    /**
     * Returns whatever the chosen z0_2 method returns.
     */
    @Override
    public Object invoke(Object p1) {
        // Throws ClassCastException if the argument is not a ScreenAction.
        ScreenAction action = (ScreenAction) p1;
        switch (kind) {
            case 0:
                return z0_2.a(result, action);
            case 1:
                return z0_2.b(result, action);
            default:
                return z0_2.c(result, action);
        }
    }
}
