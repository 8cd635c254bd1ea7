package com.oa.eastfirst.message.entity;

/**
 * A message on the app's bus: a code and its data.
 */
public class NotifyMsgEntity {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
