/*
 * Chooses where CopyFileAsynctask writes its copy.
 */
package com.belnevio.sakurashinobi.wallpaper.task;

public enum  CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
