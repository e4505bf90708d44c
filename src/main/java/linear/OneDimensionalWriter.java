/*
 * Picks one of three ZXing one-dimensional writers by kind and encodes the text with it, passing
 * the format and hints through unchanged.
 */
package linear;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import java.util.EnumMap;

/** One-dimensional writers of BarcodeEncoder: kind 0 ITF, 1 Code 39, 2 Code 93; natural size. */
public final class OneDimensionalWriter implements b {
    public final int kind;

    public OneDimensionalWriter(int kind) {
        this.kind = kind;
    }

    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        Writer writer;
        // Any kind other than 0 or 1 falls to Code 93, so kind 7 also encodes Code 93.
        switch (kind) {
            case 0:
                writer = new ITFWriter();
                break;
            case 1:
                writer = new Code39Writer();
                break;
            default:
                writer = new Code93Writer();
                break;
        }
        // The format must match the chosen writer or ZXing rejects it; a width and height of 0
        // give the smallest matrix.
        return writer.encode(contents, format, 0, 0, hints);
    }
}
