/*
 * Maps a code to a name by its 1-based position in one fixed table.
 */
package com.prisavan.utils;

/**
 * The server's page type codes ("1" to "19") and the page names that key MainActivity.tab.
 */
public class PageTypeUtil {
    private static final String[] PAGES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题", "高频题库",
            "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    /**
     * The page name of a page type code, or "" for an unknown code.
     */
    public static String getPageTag(String pageType) {
        for (int i = 0; i < PAGES.length; i++) {
            // For example, code "3" matches at i = 2 and gives "历年真题"; "0", "20", " 3" and null
            // match nothing.
            if (String.valueOf(i + 1).equals(pageType)) {
                return PAGES[i];
            }
        }
        return "";
    }
}
