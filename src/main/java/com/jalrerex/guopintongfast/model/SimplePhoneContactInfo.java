/*
 * Holds one phone contact with a fixed name and number and a changeable selected flag.
 */
package com.jalrerex.guopintongfast.model;

/**
 * 手机通讯录联系人：姓名、号码、是否勾选
 */
public class SimplePhoneContactInfo {
    private String name;
    private String phone;
    /**
     * Starts false; name and phone have no setters, so this is the only state that changes.
     */
    private boolean select;

    public SimplePhoneContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
