/*
 * Decodes in two passes: the first reads only the size, the second decodes at a power-of-two
 * sample size, and a final scale does the rest.
 */
package oi.agricultural.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a smaller JPEG copy of a picture (longest side at most 1024, quality 70) into the
 * given folder under the public Pictures directory; the original file is returned if that fails.
 */
public class ImageCompression {

    /**
     * The longest side of the output; the sample loop and the final scale both aim at it.
     */
    private static final int MAX_SIDE = 1024;
    private final File file;
    private final String path, folderName;

    public ImageCompression(Context context, File file, String path, String folderName) {
        this.file = file;
        this.path = path;
        this.folderName = folderName;
    }

    public File compresedFiles() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        // A file that cannot be decoded leaves outWidth and outHeight at -1, so longest is not
        // positive and the original is returned.
        if (longest <= 0) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while halving again still leaves at least MAX_SIDE. For
        // 2400×1800: 2400/2 = 1200 ≥ 1024 gives 2, then 2400/4 = 600 stops, so the decode is
        // 1200×900.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return file;
        }
        // For the 1200×900 decode, scale = 1024/1200 ≈ 0.853, giving 1024×768; a picture already
        // within 1024 keeps its size.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // The name comes from the current time in milliseconds, so two calls in the same
        // millisecond would pick the same file.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream fails
        // and the original file is returned.
        dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        } catch (Exception e) {
            return file;
        }
        return out;
    }
}
