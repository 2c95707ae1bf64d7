/*
 * Builds paths to one fixed-name folder under either the app's data parent directory or the
 * external storage root.
 */
package app.sdk.common.util;

import java.io.File;

public class AppDirs {
    private static final String FOLDER_NAME = "HuoUnionSdkCenter";

    public static String getInternalDir() {
        return StorageInfo.getDataParentPath() + File.separator + FOLDER_NAME;

    }

    public static String getExternalDir() {
        return StorageInfo.getExternalStoragePath() + File.separator + FOLDER_NAME;
    }
}
