/*
 * Shared payload of the job, employee and service hint searches. The list stays null, not empty,
 * when the response omits it, so callers check before iterating.
 */
package com.lanvovia.data.home.model;

import java.util.List;

/**
 * 搜索提示(零工 / 雇员 / 服务)
 */
public class JobSearchBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 提示项: hint_text 为提示文字, highlight 为其中要高亮的部分
     */
    public static class ListBean {
        private String hint_text;
        /**
         * Meant to be part of hint_text, e.g. "水电" inside "水电维修"; nothing here checks that it is.
         */
        private String highlight;

        public String getHint_text() {
            return hint_text;
        }

        public void setHint_text(String hint_text) {
            this.hint_text = hint_text;
        }

        public String getHighlight() {
            return highlight;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }
    }
}
