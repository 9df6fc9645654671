package com.zensavo.gsmodappliance.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Reads the module's files.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * @return the content of the asset file, in UTF-8, or null when it can't be read
     */
    public static String loadStringFromAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Timber.e(e, "Can't read the asset %s", fileName);
            return null;
        }
    }
}
