/*
 * Part of a small replacement of the spring.update checker: the version the server offers, as the
 * app's UpdateParser reads it from the check answer. An empty version name means none is offered.
 */
package spring.update.model;

public class Update {

    private final String original;
    private long updateTime;
    private String updateUrl;
    private String versionName;
    private String updateContent;
    private boolean forced;
    private boolean ignore;

    /**
     * @param original the answer the update was read from
     */
    public Update(String original) {
        this.original = original;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public boolean isForced() {
        return forced;
    }
}
