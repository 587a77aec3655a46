/*
 * Holds one decoded function-list response: an errorcode string, a message and a list of menu
 * entries, each a plain holder read back through getters.
 */
package com.solriza.sdey.entity;

import java.util.List;

/**
 * 首页功能列表实体类
 */

public class FunctionListBean {
    private String errorcode;
    private String message;
    /**
     * Null until set. setData keeps the caller's list reference rather than a copy.
     */
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String MenuId;
        private String UserId;
        private String MenuName;
        private String MenuPath;
        private String Icon;
        private String BigIcon;
        /**
         * IsLock is a primitive int, so it reads 0 when no value is supplied; callers cannot tell
         * an absent value from an explicit 0.
         */
        private int IsLock;
        private String MobileSmallIcon;
        private String MobileMenuPath;

        public String getMenuId() {
            return MenuId;
        }

        public void setMenuId(String MenuId) {
            this.MenuId = MenuId;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }

        public String getMenuPath() {
            return MenuPath;
        }

        public void setMenuPath(String MenuPath) {
            this.MenuPath = MenuPath;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getBigIcon() {
            return BigIcon;
        }

        public void setBigIcon(String BigIcon) {
            this.BigIcon = BigIcon;
        }

        public int getIsLock() {
            return IsLock;
        }

        public void setIsLock(int IsLock) {
            this.IsLock = IsLock;
        }

        /**
         * Returns an empty string instead of null, so callers can call string methods on the
         * result directly. The field itself may still hold null; for example, a missing
         * MobileSmallIcon gives "" here.
         */
        public String getMobileSmallIcon() {
            return MobileSmallIcon==null?"":MobileSmallIcon;
        }

        public void setMobileSmallIcon(String MobileSmallIcon) {
            this.MobileSmallIcon = MobileSmallIcon;
        }

        /**
         * Same null-to-empty rule as getMobileSmallIcon. MenuPath and the other getters do not
         * apply it and can return null.
         */
        public String getMobileMenuPath() {
            return MobileMenuPath==null?"":MobileMenuPath;
        }

        public void setMobileMenuPath(String MobileMenuPath) {
            this.MobileMenuPath = MobileMenuPath;
        }
    }
}
