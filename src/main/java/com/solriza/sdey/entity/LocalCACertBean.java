/*
 * Serializable pair of an msspid string and a user name, stored and returned unchanged with no
 * validation.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

public class LocalCACertBean implements Serializable {

    private String msspid;
    private String userName;

    public String getMsspid() {
        return msspid;
    }

    public void setMsspid(String msspid) {
        this.msspid = msspid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
