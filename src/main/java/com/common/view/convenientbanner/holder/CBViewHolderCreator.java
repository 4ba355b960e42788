/*
 * Makes a fresh Holder for each page the banner builds.
 */
package com.common.view.convenientbanner.holder;

/**
 * 为轮播图的每一页创建 Holder。
 */
public interface CBViewHolderCreator {

    Holder<?> createHolder();
}
