/*
 * Encodes text as a Codabar bit matrix through ZXing's CodaBarWriter and adds no checks of its
 * own.
 */
package linear;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import java.util.EnumMap;

/** Codabar writer of BarcodeEncoder, at the symbol's natural size. */
public final class CodabarEncoder implements b {
    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        // A width and height of 0 leave ZXing at the content's own minimum size.
        return new CodaBarWriter().encode(contents, format, 0, 0, hints);
    }
}
