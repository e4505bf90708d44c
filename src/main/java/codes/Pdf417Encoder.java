/*
 * Encodes contents as a PDF417 matrix with ZXing, making a fresh writer on each call so that calls
 * share no state.
 */
package codes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import java.util.EnumMap;

/** PDF417 writer of BarcodeEncoder, at the symbol's natural size. */
public final class Pdf417Encoder implements b {
    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        // Width and height of 0 ask for no scaling, so the matrix keeps the symbol's own size.
        return new PDF417Writer().encode(contents, format, 0, 0, hints);
    }
}
