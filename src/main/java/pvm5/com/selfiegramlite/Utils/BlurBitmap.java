package pvm5.com.selfiegramlite.Utils;

import android.graphics.Bitmap;

/**
 * A box blur: each colour channel is averaged over radius pixels on either side, across and then
 * down.
 */
public class BlurBitmap {

    public static Bitmap fastblur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] across = new int[w * h];
        blur(pixels, across, w, h, 1, w, radius);
        blur(across, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of length pixels each; step goes along a line and lineStep from one line to the
     * next. A running sum per channel keeps it linear in the radius.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long[] sum = new long[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                int n = 2 * radius + 1;
                out[start + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(long[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xFF);
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
