package function;

import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import rx.functions.Func1;

/**
 * A mapping step of an rx chain; kind picks which. Kind 7 (ScaledImageLayoutView.setImageUrl)
 * maps an image URL to the file Glide downloads it to; target is the layout.
 */
public final class MultiFunction implements Func1<Object, Object> {
    public final Object target;
    public final int kind;

    public MultiFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call(Object value) {
        switch (kind) {
            case 7:
                return ((ScaledImageLayoutView) target).downloadImage((String) value);
            default:
                throw new IllegalStateException("no mapping of kind " + kind);
        }
    }
}
