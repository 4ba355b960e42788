/*
 * Part of a small replacement of the spring.update checker: the progress of an update download.
 */
package spring.update.callback;

import java.io.File;

public interface UpdateDownloadCB {
    void onUpdateStart();

    void onUpdateComplete(File file);

    void onUpdateProgress(long max, long progress);

    void onUpdateError(int code, String msg);
}
