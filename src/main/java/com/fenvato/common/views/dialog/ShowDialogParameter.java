/*
 * Holds four strings (msg, strYes, strNo and title) with plain getters and setters and no other
 * logic; each is null until set.
 */
package com.fenvato.common.views.dialog;

public class ShowDialogParameter {
    private String msg, strYes, strNo, title;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStrNo() {
        return strNo;
    }

    public void setStrNo(String strNo) {
        this.strNo = strNo;
    }

    public String getStrYes() {
        return strYes;
    }

    public void setStrYes(String strYes) {
        this.strYes = strYes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
