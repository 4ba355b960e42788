package com.lanvovia.appdlg.view.IndexBar.bean;

/**
 * 可按拼音索引的列表数据：getTarget 给出用来取拼音首字母的文字，
 * 排序后 baseIndexTag 为所在分组的索引字母（A-Z，其它为 #），右侧索引条和分组标题都用它。
 * 不需要转拼音的条目（如列表头部）自己给出 tag。
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexTag;

    /** 取拼音首字母的文字 */
    public abstract String getTarget();

    /** 是否要按 getTarget 转拼音得到 tag */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** 是否在列表中显示分组标题 */
    public boolean isShowSuspension() {
        return true;
    }

    /** 分组标题的文字，默认为索引字母 */
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
