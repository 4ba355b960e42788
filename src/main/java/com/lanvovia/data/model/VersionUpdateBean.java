/*
 * Mirrors the nested shape of the version-check response: status at the top, then body with a code
 * and data, then data.version with the release fields. Each level is a separate Serializable
 * class, and any level may be null when the response omits it. Readers therefore walk from status
 * to body, data and version with a null check at each step.
 */
package com.lanvovia.data.model;

import java.io.Serializable;

/**
 * The version check's whole answer, parsed by MyApplication's UpdateParser. body.data.version is
 * present only when a newer version is published; isforce "1" makes the update forced.
 */
public class VersionUpdateBean implements Serializable {

    /**
     * Primitive int, so a response without status reads as 0.
     */
    private int status;
    private BodyBean body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * code is a string separate from the outer int status; the two are not checked against
         * each other here.
         */
        private String code;
        private DataBean data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean implements Serializable {

        private VersionBean version;

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }
    }

    public static class VersionBean implements Serializable {

        private String currversion;
        private String download;
        private String newVersionRemark;
        /**
         * isforce is text, so a reader must match the string exactly; a null or any other value
         * simply does not set the flag.
         */
        private String isforce;

        public String getCurrversion() {
            return currversion;
        }

        public void setCurrversion(String currversion) {
            this.currversion = currversion;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getNewVersionRemark() {
            return newVersionRemark;
        }

        public void setNewVersionRemark(String newVersionRemark) {
            this.newVersionRemark = newVersionRemark;
        }

        public String getIsforce() {
            return isforce;
        }

        public void setIsforce(String isforce) {
            this.isforce = isforce;
        }
    }
}
