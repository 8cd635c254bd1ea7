/*
 * Serializable holder of the signed-in account's id, account name, nickname and avatar url. Each
 * field is plain, with a getter and a setter and no checks.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * The signed-in account: id, account name, nickname and avatar url.
 */
public class LoginInfo implements Serializable {

    /**
     * There is no explicit serialVersionUID, so Java derives the default one from the class.
     */
    private String accid;
    private String account;
    private String nickname;
    private String figureurl;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }
}
