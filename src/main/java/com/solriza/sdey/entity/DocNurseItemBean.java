/*
 * Holds one nursing item record read by Gson. Its JSON keys are snake_case, and the fields and
 * accessors keep the same underscores. Every value, including prices, counts and coordinates, is a
 * String that stays null when its key is missing. The class does no parsing, checking or
 * arithmetic, so total_price is whatever the response sends and is never computed from base_price
 * and visit_price here.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

public class DocNurseItemBean {
    
    /**
     * id, fk_hospital, h_origin_id and HID are read from separate keys and stored independently;
     * nothing here links one to another.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("fk_hospital")
    private String fk_hospital;
    @SerializedName("package_name")
    private String package_name;
    @SerializedName("suitable")
    private String suitable;
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("publish_status")
    private String publish_status;
    /**
     * The prices are text. new BigDecimal(String) keeps the exact decimal digits, throws
     * NullPointerException on null and throws NumberFormatException on non-numeric text.
     */
    @SerializedName("base_price")
    private String base_price;
    @SerializedName("visit_price")
    private String visit_price;
    @SerializedName("h_origin_id")
    private String h_origin_id;
    @SerializedName("total_sell_count")
    private String total_sell_count;
    @SerializedName("hospital_name")
    private String hospital_name;
    @SerializedName("total_price")
    private String total_price;
    /**
     * buy_number and total_sell_count are also text, so a count of zero arrives as a String rather
     * than the int 0, and an absent key gives null.
     */
    @SerializedName("buy_number")
    private String buy_number;
    @SerializedName("weight")
    private String weight;
    @SerializedName("HID")
    private String HID;
    @SerializedName("address")
    private String address;
    @SerializedName("sex")
    private String sex;
    @SerializedName("description")
    private String description;
    /**
     * IsTop is the only key here in capitalised style; the annotation has to keep "IsTop" exactly
     * for Gson to fill it.
     */
    @SerializedName("IsTop")
    private String IsTop;
    /**
     * Coordinates are kept as text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on non-numeric text, so check the value before converting it.
     */
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getPackage_name() {
        return package_name;
    }
    
    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
    
    public String getSuitable() {
        return suitable;
    }
    
    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }
    
    public String getIntroduce() {
        return introduce;
    }
    
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    
    public String getFk_hospital() {
        return fk_hospital;
    }
    
    public void setFk_hospital(String fk_hospital) {
        this.fk_hospital = fk_hospital;
    }
    
    public String getHospital_name() {
        return hospital_name;
    }
    
    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }
    
    public String getVisit_price() {
        return visit_price;
    }
    
    public void setVisit_price(String visit_price) {
        this.visit_price = visit_price;
    }
    
    public String getBase_price() {
        return base_price;
    }
    
    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }
    
    public String getTotal_price() {
        return total_price;
    }
    
    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
    
    public String getBuy_number() {
        return buy_number;
    }
    
    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }
    
    public String getImage_url() {
        return image_url;
    }
    
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
    
    public String getWeight() {
        return weight;
    }
    
    public void setWeight(String weight) {
        this.weight = weight;
    }
    
    public String getPublish_status() {
        return publish_status;
    }
    
    public void setPublish_status(String publish_status) {
        this.publish_status = publish_status;
    }
    
    public String getTotal_sell_count() {
        return total_sell_count;
    }
    
    public void setTotal_sell_count(String total_sell_count) {
        this.total_sell_count = total_sell_count;
    }
    
    public String getHID() {
        return HID;
    }
    
    public void setHID(String HID) {
        this.HID = HID;
    }
    
    public String getH_origin_id() {
        return h_origin_id;
    }
    
    public void setH_origin_id(String h_origin_id) {
        this.h_origin_id = h_origin_id;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getSex() {
        return sex;
    }
    
    public void setSex(String sex) {
        this.sex = sex;
    }
    
    public String getAddress() {
        return address;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getIsTop() {
        return IsTop;
    }
    
    public void setIsTop(String isTop) {
        // The parameter isTop differs from the field IsTop only in case, so the bare name on the
        // left refers to the field.
        IsTop = isTop;
    }
    
    public String getLongitude() {
        return longitude;
    }
    
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    
    public String getLatitude() {
        return latitude;
    }
    
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
