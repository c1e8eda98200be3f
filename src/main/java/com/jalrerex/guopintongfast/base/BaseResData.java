/*
 * Base of the typed response classes; there is no setData here, so subclasses declare their own
 * data field.
 */
package com.jalrerex.guopintongfast.base;

/**
 * 接口返回体：code 为 200 时成功，msg 为提示信息，data 为数据
 */
public class BaseResData {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Overridden by subclasses; dispatch returns their own field instead.
     */
    public Object getData() {
        return data;
    }
}
