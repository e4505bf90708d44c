// Stand-in for the writer interface of the app's shrunk copy of ZXing (com.google.zxing), which
// encodes at the barcode's natural size; the served zxing core does the encoding.
package com.google.zxing;

import com.google.zxing.common.BitMatrix;
import java.util.EnumMap;

public interface b {
    /** Encodes contents in format; hints may be null. */
    BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException;
}
