// Stand-in for the Code 128 writer of the app's shrunk copy of ZXing; the served Code128Writer encodes.
package com.google.zxing.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import java.util.EnumMap;

public final class a_2 implements b {
    @Override
    public BitMatrix f(String contents, BarcodeFormat format, EnumMap hints) throws WriterException {
        // Width and height 0 give the symbol at its natural size.
        return new Code128Writer().encode(contents, format, 0, 0, hints);
    }
}
