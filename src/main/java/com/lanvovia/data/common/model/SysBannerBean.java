package com.lanvovia.data.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of getSystemBanner: the banner pages in display order. pagelist stays null when the key
 * is missing from the response.
 */
public class SysBannerBean implements Serializable {

    private List<PagelistBean> pagelist;

    public List<PagelistBean> getPagelist() {
        return pagelist;
    }

    public void setPagelist(List<PagelistBean> pagelist) {
        this.pagelist = pagelist;
    }

    /**
     * One banner: its image, the page a tap opens, and that page's title.
     */
    public static class PagelistBean implements Serializable {

        private String bannerurl;
        private String tourl;
        private String desc;

        public String getBannerurl() {
            return bannerurl;
        }

        public void setBannerurl(String bannerurl) {
            this.bannerurl = bannerurl;
        }

        public String getTourl() {
            return tourl;
        }

        public void setTourl(String tourl) {
            this.tourl = tourl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
