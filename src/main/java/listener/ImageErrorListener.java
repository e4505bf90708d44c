package listener;

import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

/**
 * The error listener ScaledImageLayoutView gives its ScaleImageView; on a failed decode the
 * image view switches that layout to its error state.
 */
public final class ImageErrorListener implements ErrorListener {
    public final ScaledImageLayoutView layout;

    public ImageErrorListener(ScaledImageLayoutView layout) {
        this.layout = layout;
    }
}
