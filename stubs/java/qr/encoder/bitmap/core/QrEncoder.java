/*
 * Stand-in for the QR code encoder the app imports as qr.encoder.bitmap.core.QrEncoder (in the
 * manner of QRGen's QRCode.from(text).bitmap()), which no registry serves. The code is computed
 * with zxing core and drawn black on white into a Bitmap.
 */
package qr.encoder.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class QrEncoder {

    private static final int SIZE = 500;

    private final String text;

    private QrEncoder(String text) {
        this.text = text;
    }

    public static QrEncoder encode(String text) {
        return new QrEncoder(text);
    }

    /** The QR code of the text, SIZE x SIZE pixels. */
    public Bitmap getBitmap() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("Cannot encode \"" + text + "\" as a QR code", e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
