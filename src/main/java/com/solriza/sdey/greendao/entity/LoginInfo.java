package com.solriza.sdey.greendao.entity;

/**
 * One key/value row of the web app's store (table "_ionickv" in the shared "__mydb" file). The
 * key is the primary key, so insertOrReplace with an existing key overwrites its value.
 */
public class LoginInfo {

    private String key;
    private String value;

    public LoginInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public LoginInfo() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
