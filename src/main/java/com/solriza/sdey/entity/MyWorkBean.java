/*
 * Describes one menu entry for a user, with id, name, path, icon and a selection flag, as a
 * Serializable bean with no logic.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

public class MyWorkBean implements Serializable{

    private String MenuId ;
    private String UserId ;
    private String MenuName;
    private String MenuPath;
    private String Icon;
    /**
     * A primitive boolean, so a newly constructed entry starts as false (unselected).
     */
    private boolean isSelect ;

    /**
     * Named getIsSelect rather than isSelect, so bean tools that derive names from accessors see a
     * property called isSelect.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        MenuId = menuId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getMenuPath() {
        return MenuPath;
    }

    public void setMenuPath(String menuPath) {
        MenuPath = menuPath;
    }
}
