package com.lanvovia.data.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of getSysJobcatgoryList: the job categories in display order. The first entry may be
 * "全部", which several screens drop.
 */
public class SysJobcatgoryBean implements Serializable {

    private List<PagelistBean> pagelist;

    public List<PagelistBean> getPagelist() {
        return pagelist;
    }

    public void setPagelist(List<PagelistBean> pagelist) {
        this.pagelist = pagelist;
    }

    /**
     * One category: its name, its code (sent back as post_type) and its icon. isChecked is "1" for
     * the category picked in a picker and "0" otherwise; the screens set it themselves.
     */
    public static class PagelistBean implements Serializable {

        private String cname;
        private String ccode;
        private String photourl;
        private String isChecked;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public String getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }
    }
}
