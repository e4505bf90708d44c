// Stand-in for ENViews' download indicator (moe.codeest:enviews is not served): a view whose
// download state (a) and animation fraction (m) the vendored animation listeners drive; a(view)
// moves it on after a stage's animation ends.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_END = 2;
    public static final int STATE_RESET = 3;

    /** The download state. */
    public int a = STATE_PRE;

    /** The current stage's animation fraction, 0 to 1. */
    public float m;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /** Applies the state just set: a finished download shows full, any other state restarts at 0. */
    public static void a(ENDownloadView view) {
        view.m = view.a == STATE_END ? 1f : 0f;
        view.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        canvas.drawArc(left, top, left + size, top + size, -90f, 360f * m, false, paint);
    }
}
