/*
 * Encodes contents as an Aztec matrix with ZXing, making a fresh writer on each call so that calls
 * share no state.
 */
package codes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.aztec.AztecWriter;
import java.util.EnumMap;

/** Aztec writer of BarcodeEncoder, at the symbol's natural size. */
public final class AztecEncoder implements b {
    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        // Width and height of 0 ask for no enlargement, so the matrix keeps the symbol's own size.
        return new AztecWriter().encode(contents, format, 0, 0, hints);
    }
}
