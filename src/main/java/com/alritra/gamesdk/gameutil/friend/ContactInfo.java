/*
 * Holds one contact's name, phone number and pinyin string, which can be read or written through
 * the public fields or through the accessors.
 */
package com.alritra.gamesdk.gameutil.friend;

public class ContactInfo {
    public String name;
    public String phoneNum;
    public String pinyin;

    public ContactInfo() {
    }

    /**
     * itemTelphone is stored as phoneNum and firstChar as pinyin. The no-argument constructor
     * leaves all three fields null.
     */
    public ContactInfo(String name, String itemTelphone, String firstChar) {
        this.name = name;
        this.phoneNum = itemTelphone;
        this.pinyin = firstChar;
    }

    @Override
    public String toString() {
        return "ContactInfo [name=" + name + ", phoneNum=" + phoneNum + ", pinyin=" + pinyin + "]";
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
