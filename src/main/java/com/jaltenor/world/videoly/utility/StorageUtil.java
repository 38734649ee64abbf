/*
 * Reports whether shared external storage state equals "mounted".
 */
package com.jaltenor.world.videoly.utility;

import android.os.Environment;

public class StorageUtil {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }
}
