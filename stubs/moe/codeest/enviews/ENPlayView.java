// Stand-in for ENViews' play/pause button (moe.codeest:enviews is not served): k is the morph
// between the pause bars (0) and the play triangle (1) that the vendored animation listener drives.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    /** Morph fraction: 0 shows pause bars, 1 the play triangle. */
    public float k;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        path.reset();
        // The right edge of the left shape moves from a bar (k = 0) to the triangle's tip (k = 1).
        float tipX = w * (0.4f + 0.6f * k);
        path.moveTo(0f, 0f);
        path.lineTo(tipX, h * 0.5f * k);
        path.lineTo(tipX, h - h * 0.5f * k);
        path.lineTo(0f, h);
        path.close();
        canvas.drawPath(path, paint);
        if (k < 1f) {
            canvas.drawRect(w * 0.6f, 0f, w * (0.6f + 0.4f * (1f - k)), h, paint);
        }
    }
}
