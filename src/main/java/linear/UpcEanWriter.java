/*
 * Picks one of three ZXing EAN/UPC writers by kind and encodes the text with it, passing the
 * format and hints through unchanged.
 */
package linear;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.UPCEWriter;
import java.util.EnumMap;

/** EAN/UPC writers of BarcodeEncoder: kind 0 EAN-13, 1 EAN-8, 2 UPC-E; natural size. */
public final class UpcEanWriter implements b {
    public final int kind;

    public UpcEanWriter(int kind) {
        this.kind = kind;
    }

    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        Writer writer;
        // Kinds other than 0 and 1 all fall to UPC-E; kind 3, for example, writes UPC-E.
        switch (kind) {
            case 0:
                writer = new EAN13Writer();
                break;
            case 1:
                writer = new EAN8Writer();
                break;
            default:
                writer = new UPCEWriter();
                break;
        }
        // ZXing rejects contents or a format the chosen writer can't take; a width and height of 0
        // keep the matrix at its minimum.
        return writer.encode(contents, format, 0, 0, hints);
    }
}
