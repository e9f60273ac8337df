package com.platform7725.gamesdk.entity;

import java.io.Serializable;

/** Stand-in for the 7725 SDK's signed-in user. */
public class User implements Serializable {
    private final String userid, nickname, openuid, fbName, sex, logintime, sign;

    public User(String userid, String nickname, String openuid, String fbName, String sex,
            String logintime, String sign) {
        this.userid = userid;
        this.nickname = nickname;
        this.openuid = openuid;
        this.fbName = fbName;
        this.sex = sex;
        this.logintime = logintime;
        this.sign = sign;
    }

    public String getUserid() {
        return userid;
    }

    public String getFbName() {
        return fbName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getSign() {
        return sign;
    }

    public String getOpenuid() {
        return openuid;
    }

    @Override
    public String toString() {
        return "User{userid=" + userid + ", logintime=" + logintime + ", sign=" + sign + "}";
    }
}
