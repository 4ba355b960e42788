/*
 * Part of a small replacement of the spring.update checker: the download of the update. Fetching
 * and installing a new APK is outside what this replacement can do, so nothing is downloaded: the
 * download reports its start and then an error through the download callback.
 */
package spring.update.creator;

import spring.update.callback.UpdateDownloadCB;
import spring.update.model.Update;

public class DefaultNeedDownloadCreator {

    /** Error code reported for a download that this replacement does not make. */
    private static final int NOT_DOWNLOADED = -1;

    public void create(Update update, UpdateDownloadCB downloadCB) {
        if (downloadCB != null) {
            downloadCB.onUpdateStart();
            downloadCB.onUpdateError(NOT_DOWNLOADED, "下载新版本 " + update.getVersionName() + " 不可用");
        }
    }
}
