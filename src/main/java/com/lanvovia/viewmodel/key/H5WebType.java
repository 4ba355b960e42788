/*
 * Each constant pairs a display title with an integer type. The types run 1 through 6 in
 * declaration order and no two constants share one, so each type value names exactly one page.
 */
package com.lanvovia.viewmodel.key;

/**
 * 描述: H5页面类型, getName() 是页面标题, getType() 是传给 H5 页面接口的类型
 */
public enum H5WebType {
    agreement("用户协议", 1),
    really("真我", 2),
    welfareAssociation("专属福利", 3),
    wallet("钱包说明", 4),
    baoxian("保险说明", 5),
    creditArchives("信用档案", 6);

    private final String name;
    private final int type;

    H5WebType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
