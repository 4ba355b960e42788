/*
 * Groups five recognised licence entries, each wrapped in a WordsBean so the text sits one level
 * down; reading a value takes two steps, for example get法人().getWords(), and either step can give
 * null when unset.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 营业执照识别出的各项, each a recognised text under "words" ("无" when the licence has none).
 */
public class LicenseWordsBean implements Serializable {

    private WordsBean 单位名称;
    private WordsBean 法人;
    private WordsBean 社会信用代码;
    private WordsBean 地址;
    private WordsBean 有效期;

    public WordsBean get单位名称() {
        return 单位名称;
    }

    public void set单位名称(WordsBean 单位名称) {
        this.单位名称 = 单位名称;
    }

    public WordsBean get法人() {
        return 法人;
    }

    public void set法人(WordsBean 法人) {
        this.法人 = 法人;
    }

    public WordsBean get社会信用代码() {
        return 社会信用代码;
    }

    public void set社会信用代码(WordsBean 社会信用代码) {
        this.社会信用代码 = 社会信用代码;
    }

    public WordsBean get地址() {
        return 地址;
    }

    public void set地址(WordsBean 地址) {
        this.地址 = 地址;
    }

    public WordsBean get有效期() {
        return 有效期;
    }

    public void set有效期(WordsBean 有效期) {
        this.有效期 = 有效期;
    }

    /**
     * Static, so it is created without an outer instance; it must stay Serializable for the outer
     * class, whose fields are of this type, to serialize.
     */
    public static class WordsBean implements Serializable {

        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
