package com.zaltator.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltator.app.UserDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the bitmap as a JPEG under the app's external root path, replacing a file of the same
     * name. Returns the saved file's path, or null when writing fails.
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(UserDefaults.getExternalRootPath(context), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
