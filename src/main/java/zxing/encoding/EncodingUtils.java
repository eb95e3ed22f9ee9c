/*
 * Renders text into a QR code bitmap with ZXing's QRCodeWriter and can overlay a centred logo.
 * createQRCode encodes at error correction level H, which lets the code still read with part of it
 * covered by the logo. It copies the bit matrix into an ARGB pixel array and passes the result to
 * addLogo when a logo is given.
 */
package zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps.
 */
public class EncodingUtils {

	/**
	 * A black-on-white QR code of the content, with the logo drawn in the middle when it is not
	 * null; null when the content can't be encoded.
	 */
	public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// Quiet zone of one module instead of ZXing's default of four, so more of the bitmap
			// is code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
					heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// Row-major indexing, matching the stride widthPix given to setPixels below.
					pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** draws the logo at a fifth of the code's width in its centre */
	private static Bitmap addLogo(Bitmap code, Bitmap logo) {
		int width = code.getWidth();
		int height = code.getHeight();
		// A zero-sized logo would make the scale below divide by zero, so the plain code is kept.
		if (logo.getWidth() == 0 || logo.getHeight() == 0) {
			return code;
		}
		// Scaling about the centre makes the logo, drawn centred at its own size, end up a fifth
		// of the width. Example: a 500 px code with a 200 px logo gives 0.5, so the logo is shown
		// at 100 px.
		float scale = width / 5f / logo.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(code, 0, 0, null);
		canvas.scale(scale, scale, width / 2f, height / 2f);
		canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f,
				null);
		return bitmap;
	}
}
