/*
 * Blur contract: initialize takes a bitmap and radius, blur writes into an output bitmap, and
 * release frees state.
 */
package blur2;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapBlurer {
    void blur(Bitmap source, Bitmap output);

    boolean initialize(Context context, Bitmap bitmap, float radius);

    void release();
}
