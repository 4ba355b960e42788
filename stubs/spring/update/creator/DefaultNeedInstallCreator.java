/*
 * Part of a small replacement of the spring.update checker: the step that installs a downloaded
 * update. This replacement downloads no APK (see DefaultNeedDownloadCreator), so there is never a
 * file to install and this step has nothing to do.
 */
package spring.update.creator;

public class DefaultNeedInstallCreator {
}
