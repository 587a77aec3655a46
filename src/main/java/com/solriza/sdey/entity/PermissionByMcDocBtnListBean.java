/*
 * Describes one button as strings: order, id, type, code, name, four icon URLs for its visual
 * states, tip text and an enabled flag. The accessors store and return each value unchanged.
 */
package com.solriza.sdey.entity;

public class PermissionByMcDocBtnListBean {

    /**
     * orderNUm is text, so ordering by it compares characters: "10" comes before "9" unless the
     * value is parsed to a number first. Its spelling also fixes the accessor names getOrderNUm
     * and setOrderNUm.
     */
    private String orderNUm;
    private String btnID;
    private String btnType;
    /**
     * BtnCode and BtnName start with a capital while the other fields do not; the getters hide
     * this, but a binder that matches keys to field names needs "BtnCode" and "BtnName" exactly.
     */
    private String BtnCode;
    private String BtnName;
    /**
     * One URL for each state, default, focused, pressed and selected; each may be null on its own,
     * and nothing here falls back to iconURL.
     */
    private String iconURL;
    private String focusIconURL;
    private String pressedIconURL;
    private String selectedIconURL;
    private String buttonTips;
    /**
     * isEnabled is a string, not a boolean, so its meaning rests on the exact text that was set.
     */
    private String isEnabled;

    public String getOrderNUm() {
        return orderNUm;
    }

    public void setOrderNUm(String orderNUm) {
        this.orderNUm = orderNUm;
    }

    public String getBtnID() {
        return btnID;
    }

    public void setBtnID(String btnID) {
        this.btnID = btnID;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnCode() {
        return BtnCode;
    }

    public void setBtnCode(String BtnCode) {
        this.BtnCode = BtnCode;
    }

    public String getBtnName() {
        return BtnName;
    }

    public void setBtnName(String BtnName) {
        this.BtnName = BtnName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getFocusIconURL() {
        return focusIconURL;
    }

    public void setFocusIconURL(String focusIconURL) {
        this.focusIconURL = focusIconURL;
    }

    public String getPressedIconURL() {
        return pressedIconURL;
    }

    public void setPressedIconURL(String pressedIconURL) {
        this.pressedIconURL = pressedIconURL;
    }

    public String getSelectedIconURL() {
        return selectedIconURL;
    }

    public void setSelectedIconURL(String selectedIconURL) {
        this.selectedIconURL = selectedIconURL;
    }

    public String getButtonTips() {
        return buttonTips;
    }

    public void setButtonTips(String buttonTips) {
        this.buttonTips = buttonTips;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }
}
