/*
 * Reads an image file fully into memory and decodes it into a Bitmap limited to a requested size,
 * with helpers for sample sizing and recursive deletion. decodeFile first decodes only the bounds,
 * picks a power-of-two sample size through computeSampleSize, then decodes for real. Any result
 * still over the bounds is shrunk with ThumbnailUtils, and odd sides are trimmed so both sides end
 * up even. decodeToResult asks a BitmapSource for its bitmap and records the size at which it
 * covers a rectangle; decode uses the screen as that rectangle.
 */
package com.a.a.a.texture.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.elbelix.script.effects.ScreenUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    /**
     * Returns null when the file can't be read or is empty. A 0 by 0 request skips all scaling and
     * decodes at full size in the given config.
     */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight, Bitmap.Config config) {
        byte[] data = readFileBytes(file);
        if (data != null) {
            if (data.length > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (!(reqWidth == 0 && reqHeight == 0)) {
                    // The first pass fills only outWidth and outHeight without allocating pixels,
                    // so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    int srcWidth = options.outWidth;
                    int srcHeight = options.outHeight;
                    // This must be reset, or the second decode would again return no bitmap.
                    options.inJustDecodeBounds = false;
                    if (config != null) {
                        options.inPreferredConfig = config;
                    }
                    options.inSampleSize = computeSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bm != null && (bm.getWidth() > reqWidth || bm.getHeight() > reqHeight)) {
                        int destWidth;
                        float scale;
                        float bitmapWidth = (float) bm.getWidth();
                        float bitmapHeight = (float) bm.getHeight();
                        // Height is checked first: if it is over its bound the scale fits the
                        // height, otherwise the width. E.g. 1600x1200 into 1080x1920: the height
                        // fits, 1600 > 1080, so the scale is 0.675 and the result is 1080x810.
                        if (bitmapHeight > ((float) reqHeight)) {
                            scale = ((float) reqHeight) / bitmapHeight;
                        } else if (bitmapWidth > ((float) reqWidth)) {
                            scale = ((float) reqWidth) / bitmapWidth;
                        } else {
                            scale = ((float) reqHeight) / bitmapHeight;
                        }
                        destWidth = (int) (bitmapWidth * scale);
                        int destHeight = (int) (bitmapHeight * scale);
                        // Fitting the height can leave a wide image far wider than allowed, so
                        // past 1.5 times reqWidth it is scaled again to reqWidth. E.g. req
                        // 1080x1920 with a 4000x2000 bitmap: scale 0.96 gives 3840x1920; 3840 >
                        // 1620, so ratio 0.28125 gives 1080x540.
                        if (((double) destWidth) > ((double) reqWidth) * 1.5d) {
                            float ratio = ((float) reqWidth) / ((float) destWidth);
                            destWidth = (int) (((float) destWidth) * ratio);
                            destHeight = (int) (((float) destHeight) * ratio);
                        }
                        // Thumbnail dimensions are kept even
                        Bitmap thumb = ThumbnailUtils.extractThumbnail(bm, destWidth - (destWidth % 2), destHeight - (destHeight % 2));
                        // The sampled bitmap's pixels are released here, since only the thumbnail
                        // is handed back.
                        bm.recycle();
                        return thumb;
                    } else if (bm == null || (bm.getWidth() % 2 == 0 && bm.getHeight() % 2 == 0)) {
                        return bm;
                    } else {
                        return ThumbnailUtils.extractThumbnail(bm, bm.getWidth() - (bm.getWidth() % 2), bm.getHeight() - (bm.getHeight() % 2));
                    }
                } else if (config != null) {
                    options.inPreferredConfig = config;
                }
                // Reached only for a 0 by 0 request, which gives a full-size decode.
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
        }
        return null;
    }

    public static DecodeResult decode(BitmapSource source) {
        return decodeToResult(source, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * The bitmap is stored even when null, and in that case the size stays null.
     */
    public static DecodeResult decodeToResult(BitmapSource src, int rectW, int rectH, Bitmap.Config pco) {
        DecodeResult result = new DecodeResult();
        Bitmap decodedArg = src.decode(pco);
        result.setBitmap(decodedArg);
        if (decodedArg != null) {
            float w = (float) decodedArg.getWidth();
            float h = (float) decodedArg.getHeight();
            // Scale so that the bitmap covers the whole rectangle
            float ratio = Math.max(((float) rectW) / w, ((float) rectH) / h);
            // E.g. a 1000x500 bitmap for a 1080x1920 rectangle gives ratios 1.08 and 3.84. The
            // larger one wins, so the size is 3840x1920 and the width overflows.
            result.setSize(new float[]{w * ratio, h * ratio});
        }
        return result;
    }

    /**
     * Returns the largest power of two not above the smaller shrink ratio, so the sampled image
     * stays at least as large as the target on the tighter side. E.g. 4000x3000 to 1000x500 gives
     * ratios 4 and 6; the minimum is 4, so the sample is 4. A ratio under 2 gives 1.
     */
    public static int computeSampleSize(int width, int height, int targetWidth, int targetHeight) {
        double ratio = Math.min(((double) width) / ((double) targetWidth), ((double) height) / ((double) targetHeight));
        float sampleSize = 1.0f;
        while (sampleSize * 2.0f <= ratio) {
            sampleSize *= 2.0f;
        }
        return (int) sampleSize;
    }

    /**
     * Children are deleted depth first, before the directory itself. The return value reflects
     * only the final delete of the given path.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursive(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. A stream that ends early
     * raises an IOException naming both counts.
     */
    private static byte[] readFully(InputStream stream, int length) throws IOException {
        byte[] data = new byte[length];
        int count = 0;
        while (count < length) {
            int read = stream.read(data, count, length - count);
            if (read == -1) {
                break;
            }
            count += read;
        }
        if (count == length) {
            return data;
        }
        throw new IOException("Expected " + length + " bytes, read " + count + " bytes");
    }

    /**
     * The buffer is sized from file.length(). On any caught failure the stream is closed and null
     * is returned, which decodeFile treats as no image.
     */
    private static byte[] readFileBytes(File file) {
        byte[] data = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            data = readFully(bis, (int) file.length());
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (NegativeArraySizeException e4) {
            e4.printStackTrace();
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e32) {
                    e32.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e322) {
                    e322.printStackTrace();
                }
            }
        }
        return data;
    }
}
