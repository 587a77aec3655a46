/*
 * Describes a button-list response: through @HttpResponse, xUtils is told to turn an HTTP response
 * into this type using BaseEntity.JsonResponseParser. The class fixes BaseEntity's type argument
 * to a list of Child entries. Each Child holds one button's settings as strings, with Gson's
 * @SerializedName binding each field to a JSON key of the same spelling.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The parser class named here decides how any request typed to this class is parsed. Changing it
 * affects every such request at once.
 */
@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class ChatMenuBtnBean extends BaseEntity<List<ChatMenuBtnBean.Child>> {
    /**
     * Implements Serializable, so a button entry can be written with Java serialization, for
     * example as an Android Intent extra. Every field is a String, so nothing extra is needed for
     * that.
     */
    public static class Child implements Serializable {
        @SerializedName("OrderNum")
        private String OrderNum;
        @SerializedName("HID")
        private String HID;
        @SerializedName("Description")
        private String Description;
        @SerializedName("BtnID")
        private String BtnID;
        @SerializedName("BtnClass")
        private String BtnClass;
        @SerializedName("BtnCode")
        private String BtnCode;
        @SerializedName("BtnName")
        private String BtnName;
        @SerializedName("IconUrl")
        private String IconUrl;
        @SerializedName("FocusIconURL")
        private String FocusIconURL;
        @SerializedName("PressedIconURL")
        private String PressedIconURL;
        @SerializedName("SelectedIconURL")
        private String SelectedIconURL;
        @SerializedName("ButtonTips")
        private String ButtonTips;

        /**
         * OrderNum is text, so comparing two values as strings puts "10" before "2". A numeric
         * ordering needs parsing first, with null or non-numeric values handled by the caller.
         */
        public String getOrderNum() {
            return OrderNum;
        }

        /**
         * Setters assign the capitalised fields without this. because each parameter starts
         * lowercase. Giving a parameter the field's exact name would turn the assignment into a
         * self-assignment, as setHID shows by needing this.
         */
        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getBtnID() {
            return BtnID;
        }

        public void setBtnID(String btnID) {
            BtnID = btnID;
        }

        public String getBtnClass() {
            return BtnClass;
        }

        public void setBtnClass(String btnClass) {
            BtnClass = btnClass;
        }

        public String getBtnCode() {
            return BtnCode;
        }

        public void setBtnCode(String btnCode) {
            BtnCode = btnCode;
        }

        public String getBtnName() {
            return BtnName;
        }

        public void setBtnName(String btnName) {
            BtnName = btnName;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String iconUrl) {
            IconUrl = iconUrl;
        }

        public String getFocusIconURL() {
            return FocusIconURL;
        }

        public void setFocusIconURL(String focusIconURL) {
            FocusIconURL = focusIconURL;
        }

        public String getPressedIconURL() {
            return PressedIconURL;
        }

        public void setPressedIconURL(String pressedIconURL) {
            PressedIconURL = pressedIconURL;
        }

        public String getSelectedIconURL() {
            return SelectedIconURL;
        }

        public void setSelectedIconURL(String selectedIconURL) {
            SelectedIconURL = selectedIconURL;
        }

        public String getButtonTips() {
            return ButtonTips;
        }

        public void setButtonTips(String buttonTips) {
            ButtonTips = buttonTips;
        }
    }
}
