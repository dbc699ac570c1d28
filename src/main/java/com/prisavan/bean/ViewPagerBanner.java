/*
 * Public fields that JumpParam copies from.
 */
package com.prisavan.bean;

/**
 * An ad as a banner page.
 */
public class ViewPagerBanner {
    public String id;
    public String title;
    public String pageId;
    public String url;
    public int tab;
}
