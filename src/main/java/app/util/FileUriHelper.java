package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Turns the path of a saved image into the URI the preview screen is given.
 */
public final class FileUriHelper {
    private FileUriHelper() {
    }

    public static Uri getUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
