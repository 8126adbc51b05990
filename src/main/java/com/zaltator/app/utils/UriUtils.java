package com.zaltator.app.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /**
     * Authority of the FileProvider declared in AndroidManifest.xml (paths in res/xml/file_paths.xml).
     */
    private static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * A uri that other apps may be handed: a content uri of the app's FileProvider from API 24
     * (file uris may not leave the app there), a file uri before.
     */
    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
