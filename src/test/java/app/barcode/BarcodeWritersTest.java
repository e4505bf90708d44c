/*
 * Round-trips each barcode format through its writer and a ZXing reader. The writer's BitMatrix is
 * painted into an ARGB pixel array, decoded by a MultiFormatReader limited to that one format, and
 * compared with the text the format should give back. roundTrip passes the format name as the
 * assertion message, so a failure names the format. A last test checks that a writer refuses a
 * format it does not make.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.b;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.a_2;

import java.util.EnumMap;
import java.util.Map;

import codes.AztecEncoder;
import codes.DataMatrixEncoder;
import codes.Pdf417Encoder;
import codes.QrEncoder;
import linear.CodabarEncoder;
import linear.OneDimensionalWriter;
import linear.UpcEanWriter;

import org.junit.Test;

/**
 * B6: the writer BarcodeEncoder.f picks for each format encodes the contents so that a reader
 * gets them back. (BarcodeEncoder itself waits on MultiTask, whose ScaledImageLayoutView role is
 * left out; its format switch hands the contents to exactly these writers.)
 */
public class BarcodeWritersTest {

    private static String decode(BitMatrix matrix, BarcodeFormat format) throws Exception {
        // Each module becomes a 4x4 pixel block inside a 40-pixel white margin, so a 95-module
        // EAN-13 row gives 95*4+80 = 460 pixels of width. A one-row code is stretched to at least
        // 40 pixels tall: max(4,40)+80 = 120.
        int scale = 4, quiet = 40;
        int width = matrix.getWidth() * scale + 2 * quiet, height = Math.max(matrix.getHeight() * scale, 40) + 2 * quiet;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = (x - quiet) / scale;
                int my = matrix.getHeight() == 1 ? 0 : (y - quiet) / scale;
                // A pixel is black only inside the margins and on a set module. For a one-row
                // code, my is always 0, which repeats the bars down the image, so the last clause
                // keeps the bottom margin white.
                boolean inside = x >= quiet && mx < matrix.getWidth() && y >= quiet && my < matrix.getHeight()
                        && (matrix.getHeight() != 1 || y < height - quiet);
                pixels[y * width + x] = inside && matrix.get(mx, my) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The reader is limited to the format under test, so a result in any other format cannot
        // pass.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(format));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new MultiFormatReader().decode(bitmap, hints).getText();
    }

    private static void roundTrip(b writer, BarcodeFormat format, String contents, String expected) throws Exception {
        BitMatrix matrix = writer.f(contents, format, null);
        assertEquals(format.name(), expected, decode(matrix, format));
    }

    @Test
    public void eachFormatDecodesBackToItsContents() throws Exception {
        roundTrip(new QrEncoder(), BarcodeFormat.QR_CODE, "everyday:lesson/42", "everyday:lesson/42");
        // Where the expected text differs, the format changes it. EAN-13, EAN-8 and UPC-E add a
        // check digit, so 590123412345 comes back as 5901234123457. Codabar's A and B start and
        // stop characters are not returned.
        roundTrip(new UpcEanWriter(0), BarcodeFormat.EAN_13, "590123412345", "5901234123457");
        roundTrip(new UpcEanWriter(1), BarcodeFormat.EAN_8, "9638507", "96385074");
        roundTrip(new UpcEanWriter(2), BarcodeFormat.UPC_E, "0123456", "01234565");
        roundTrip(new OneDimensionalWriter(0), BarcodeFormat.ITF, "00123456789012", "00123456789012");
        roundTrip(new OneDimensionalWriter(1), BarcodeFormat.CODE_39, "EVERYDAY42", "EVERYDAY42");
        roundTrip(new OneDimensionalWriter(2), BarcodeFormat.CODE_93, "EVERYDAY42", "EVERYDAY42");
        roundTrip(new a_2(), BarcodeFormat.CODE_128, "Lesson-42", "Lesson-42");
        roundTrip(new CodabarEncoder(), BarcodeFormat.CODABAR, "A40156B", "40156");
        roundTrip(new Pdf417Encoder(), BarcodeFormat.PDF_417, "everyday", "everyday");
        roundTrip(new DataMatrixEncoder(), BarcodeFormat.DATA_MATRIX, "everyday", "everyday");
        roundTrip(new AztecEncoder(), BarcodeFormat.AZTEC, "everyday", "everyday");
    }

    @Test(expected = IllegalArgumentException.class)
    public void aWriterRefusesAnotherFormat() throws Exception {
        // UpcEanWriter kind 0 writes EAN-13, so asking it for CODE_128 must throw
        // IllegalArgumentException.
        new UpcEanWriter(0).f("590123412345", BarcodeFormat.CODE_128, null);
    }
}
