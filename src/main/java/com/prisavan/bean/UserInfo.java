/*
 * Parsed by Gson from the saved userInfo JSON; fields missing from it keep their empty-string
 * defaults, so getters never return null for them.
 */
package com.prisavan.bean;

/**
 * The signed-in user as sign-in keeps it; all fields are empty for a visitor.
 */
public class UserInfo {
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
