/*
 * Groups everything one nursing-service record needs into a single Serializable object: a business
 * id, the nurse, the patient, the order status, the order itself and a list of images. Each part
 * is a static nested Serializable bean, so the whole graph can be written with Java serialization
 * as one unit. Most accessors return the stored value unchanged. The sex getters turn free text
 * into the codes "1" or "2", and the nurse name, level and id getters replace null with an empty
 * string. The top-level parts and the image list stay null until set, so callers should null-check
 * before reaching nested values.
 */
package com.solriza.sdey.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NurseAndPatientInfoBean implements Serializable{

    /**
     * Also present inside OrderBean. The two copies are set separately, and nothing here keeps
     * them equal.
     */
    private String buss_id ;
    private NurseInfoBean nurse_info ;
    private PatientInfoBean patient_info;

    /**
     * Each nested object stands alone. Patient data appears both in patient_info and in order, and
     * setting one does not update the other.
     */
    private OrderStatusBean order_status;

    private OrderBean order;

    /**
     * Null until set. Serializing the record needs both the list implementation (such as
     * ArrayList) and its elements to be Serializable; ImageArrayBean is.
     */
    private List<ImageArrayBean> imageArray;


    public String getBuss_id() {
        return buss_id;
    }

    public void setBuss_id(String buss_id) {
        this.buss_id = buss_id;
    }

    public NurseInfoBean getNurse_info() {
        return nurse_info;
    }

    public void setNurse_info(NurseInfoBean nurse_info) {
        this.nurse_info = nurse_info;
    }

    public PatientInfoBean getPatient_info() {
        return patient_info;
    }

    public void setPatient_info(PatientInfoBean patient_info) {
        this.patient_info = patient_info;
    }

    public OrderStatusBean getOrder_status() {
        return order_status;
    }

    public void setOrder_status(OrderStatusBean order_status) {
        this.order_status = order_status;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<ImageArrayBean> getImageArray() {
        return imageArray;
    }

    public void setImageArray(List<ImageArrayBean> imageArray) {
        this.imageArray = imageArray;
    }

    /**
     * Nurse details. The name, level and id getters never return null and give "" instead, while
     * the setters store null unchanged.
     */
    public static class NurseInfoBean implements Serializable{
        private String nurse_name;
        private String nurse_sex;
        private String nurse_level;
        private String nurse_id;

        public String getNurse_name() {
            return nurse_name == null ? "" : nurse_name;
        }

        public void setNurse_name(String nurse_name) {
            this.nurse_name = nurse_name;
        }

        // "1" when the stored text contains 男 (male), otherwise "2"
        public String getNurse_sex() {
            // A null or empty value is first written back as "2", so this getter changes the
            // stored field. After one call a null nurse_sex is no longer null, and later reads see
            // "2".
            this.nurse_sex = TextUtils.isEmpty(nurse_sex) ? "2" : nurse_sex ;
            // Matching works by containment, so any text holding the character yields "1". A
            // stored value that is already a code, such as "1", holds no such character and yields
            // "2".
            return nurse_sex.contains("男") ? "1" : "2";
        }

        /**
         * Stores the raw text. Only the getter maps it to a code, so the value passed here is not
         * what getNurse_sex returns.
         */
        public void setNurse_sex(String nurse_sex) {
            this.nurse_sex = nurse_sex;
        }

        public String getNurse_level() {
            return nurse_level == null ? "" : nurse_level;
        }

        public void setNurse_level(String nurse_level) {
            this.nurse_level = nurse_level;
        }

        public String getNurse_id() {
            return nurse_id == null ? "" : nurse_id;
        }

        public void setNurse_id(String nurse_id) {
            this.nurse_id = nurse_id;
        }
    }

    /**
     * Patient details. Unlike the nurse getters, name and id return null when unset, and the int
     * age reads 0.
     */
    public static class PatientInfoBean implements Serializable{
        private String patient_id;
        private String patient_name;
        private String patient_sex;
        private int patient_age;

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        // "1" when the stored text contains 男 (male), otherwise "2"
        public String getPatient_sex() {
            // Same write-back as the nurse getter: on the first read, a null or empty value
            // becomes "2" in the field.
            this.patient_sex = TextUtils.isEmpty(patient_sex) ? "2" : patient_sex;
            return patient_sex.contains("男")?"1":"2";
        }

        public void setPatient_sex(String patient_sex) {
            this.patient_sex = patient_sex;
        }

        public int getPatient_age() {
            return patient_age;
        }

        public void setPatient_age(int patient_age) {
            this.patient_age = patient_age;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }
    }

    /**
     * The order status as a numeric code and a display name, plus a chat flag. What each code
     * means is not defined here.
     */
    public static class OrderStatusBean implements Serializable{
        private String status_name;
        private int order_status;
        /**
         * The field is isChat, but the accessors are isChat and setChat, so bean tools that go by
         * accessors see a property named chat.
         */
        private boolean isChat ;

        public boolean isChat() {
            return isChat;
        }

        public void setChat(boolean chat) {
            isChat = chat;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }

    /**
     * The full order record. Fees are Strings; counts, levels and statuses are ints. Only
     * getPatient_sex transforms its value.
     */
    public static class OrderBean implements Serializable{
        private int order_id;
        private int package_id;
        private String package_name;
        private String customer_name;
        private String HID;
        private String hospital_name;
        private String patient_name;
        private String patient_sex;
        private int patient_age;
        private String PID;
        /**
         * Amounts are Strings, so arithmetic on them needs parsing plus a rule for empty or
         * malformed text.
         */
        private String prepay;
        private String change_fee;
        private String payment;
        private int amend_status;
        private int order_status;
        private String status_name;
        private String description;
        /**
         * Typed as Object, so its shape depends on whatever filled it, and callers must check the
         * runtime type.
         */
        private Object replenish_record;
        private String service_code;
        private String pay_status;
        private String first_time;
        private String address;
        /**
         * An int here but a String in NurseInfoBean, so the two cannot be compared without
         * converting one.
         */
        private int nurse_level;
        private String last_time_nurse;
        private String medical_history;
        private String is_have_escort;
        private String is_awake;
        private String self_relation;
        /**
         * order_count and already_count are separate ints. Nothing here keeps already_count within
         * order_count, so callers computing what remains (for example 5 - 2 = 3) must guard
         * against a negative result.
         */
        private int order_count;
        private int already_count;
        private String buss_id;

        public String getBuss_id() {
            return buss_id;
        }

        public void setBuss_id(String buss_id) {
            this.buss_id = buss_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getHID() {
            return HID;
        }

        public void setHID(String HID) {
            this.HID = HID;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public String getPatient_sex() {
            // Handles null inline instead of writing back. A null field stays null and yields "2",
            // and text containing the character yields "1".
            return patient_sex != null && patient_sex.contains("男") ? "1" : "2";
        }

        public void setPatient_sex(String patient_sex) {
            this.patient_sex = patient_sex;
        }

        public int getPatient_age() {
            return patient_age;
        }

        public void setPatient_age(int patient_age) {
            this.patient_age = patient_age;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public int getAlready_count() {
            return already_count;
        }

        public void setAlready_count(int already_count) {
            this.already_count = already_count;
        }

        public String getPrepay() {
            return prepay;
        }

        public void setPrepay(String prepay) {
            this.prepay = prepay;
        }

        public String getChange_fee() {
            return change_fee;
        }

        public void setChange_fee(String change_fee) {
            this.change_fee = change_fee;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public int getAmend_status() {
            return amend_status;
        }

        public void setAmend_status(int amend_status) {
            this.amend_status = amend_status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getReplenish_record() {
            return replenish_record;
        }

        public void setReplenish_record(Object replenish_record) {
            this.replenish_record = replenish_record;
        }

        public String getService_code() {
            return service_code;
        }

        public void setService_code(String service_code) {
            this.service_code = service_code;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getFirst_time() {
            return first_time;
        }

        public void setFirst_time(String first_time) {
            this.first_time = first_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getNurse_level() {
            return nurse_level;
        }

        public void setNurse_level(int nurse_level) {
            this.nurse_level = nurse_level;
        }

        public String getLast_time_nurse() {
            return last_time_nurse;
        }

        public void setLast_time_nurse(String last_time_nurse) {
            this.last_time_nurse = last_time_nurse;
        }

        public String getMedical_history() {
            return medical_history;
        }

        public void setMedical_history(String medical_history) {
            this.medical_history = medical_history;
        }

        public String getIs_have_escort() {
            return is_have_escort;
        }

        public void setIs_have_escort(String is_have_escort) {
            this.is_have_escort = is_have_escort;
        }

        public String getIs_awake() {
            return is_awake;
        }

        public void setIs_awake(String is_awake) {
            this.is_awake = is_awake;
        }

        public String getSelf_relation() {
            return self_relation;
        }

        public void setSelf_relation(String self_relation) {
            this.self_relation = self_relation;
        }
    }

    /**
     * One attached image: a numeric id and type, plus a name and URL. The image_type code is not
     * interpreted here.
     */
    public static class ImageArrayBean implements Serializable{
        private int id;
        private String image_name;
        private String image_url;
        private int image_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public int getImage_type() {
            return image_type;
        }

        public void setImage_type(int image_type) {
            this.image_type = image_type;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
