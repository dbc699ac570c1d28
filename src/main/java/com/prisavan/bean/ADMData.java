/*
 * Ad list parsed from the /userInfo/getAdList response by Gson; every field is read-only and
 * filled from the JSON. AdsPagerAdapter shows each item's title.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * The server's ad list (/userInfo/getAdList).
 */
public class ADMData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pageId;
        private String url;
        // The bar tab that an in-app ad (pageId "16") opens.
        private int tab;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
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
}
