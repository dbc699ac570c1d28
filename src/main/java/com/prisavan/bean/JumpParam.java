/*
 * Copies an ad banner's page id, url and tab when it is built, so it does not change if the banner
 * does later.
 */
package com.prisavan.bean;

/**
 * Where a banner leads: an in-app page (pageId "16", with its tab) or a url.
 */
public class JumpParam {
    private String pageId;
    private String url;
    private int tab;

    public JumpParam(ViewPagerBanner banner) {
        pageId = banner.pageId;
        url = banner.url;
        tab = banner.tab;
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }

    public int getTab() {
        return tab;
    }
}
