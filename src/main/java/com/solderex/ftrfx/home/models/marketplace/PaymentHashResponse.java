package com.solderex.ftrfx.home.models.marketplace;

/**
 * Holds one hash string per payment call. Every field is a nullable String, and nothing here
 * checks that a hash is present before it is read.
 */
public class PaymentHashResponse {
    /**
     * This is the hash for the payment call itself; each field below gates one other call.
     */
    private String payment_hash;
    /**
     * This param is required to call the
     * payment related details for mobile sdk. This param must be passed
     * whenever payment related details need to be fetched by the sdk
     */
    private String payment_related_details_for_mobile_sdk_hash;
    /**
     * This param is required to call the delete user card api
     */
    private String delete_user_card_hash;
    /**
     * This param is required to call the edit user card api
     */
    private String edit_user_card_hash;
    /**
     * This param is required to call the save user card api
     */
    private String save_user_card_hash;
    /**
     * This param is required to call the get user cards
     */
    private String get_user_cards_hash;
    /**
     * This param is required to call the value added service for mobile sdk
     */
    private String vas_for_mobile_sdk_hash;
    /**
     * This param is required to call the get merchant ibibo codes api
     */
    private String get_merchant_ibibo_codes_hash;

    /**
     * All eight arguments are Strings, so a call that swaps two of them still compiles. Keep the
     * order of the field declarations.
     */
    public PaymentHashResponse(String payment_hash, String payment_related_details_for_mobile_sdk_hash, String delete_user_card_hash, String edit_user_card_hash, String save_user_card_hash, String get_user_cards_hash, String vas_for_mobile_sdk_hash, String get_merchant_ibibo_codes_hash) {
        this.payment_hash = payment_hash;
        this.payment_related_details_for_mobile_sdk_hash = payment_related_details_for_mobile_sdk_hash;
        this.delete_user_card_hash = delete_user_card_hash;
        this.edit_user_card_hash = edit_user_card_hash;
        this.save_user_card_hash = save_user_card_hash;
        this.get_user_cards_hash = get_user_cards_hash;
        this.vas_for_mobile_sdk_hash = vas_for_mobile_sdk_hash;
        this.get_merchant_ibibo_codes_hash = get_merchant_ibibo_codes_hash;
    }

    /**
     * Accessor names keep the underscores of the field names, so each getter and setter maps one
     * to one onto its field.
     */
    public String getPayment_hash() {
        return payment_hash;
    }

    /**
     * A setter replaces a single hash and leaves the other seven untouched.
     */
    public void setPayment_hash(String payment_hash) {
        this.payment_hash = payment_hash;
    }

    public String getPayment_related_details_for_mobile_sdk_hash() {
        return payment_related_details_for_mobile_sdk_hash;
    }

    public void setPayment_related_details_for_mobile_sdk_hash(String payment_related_details_for_mobile_sdk_hash) {
        this.payment_related_details_for_mobile_sdk_hash = payment_related_details_for_mobile_sdk_hash;
    }

    public String getDelete_user_card_hash() {
        return delete_user_card_hash;
    }

    public void setDelete_user_card_hash(String delete_user_card_hash) {
        this.delete_user_card_hash = delete_user_card_hash;
    }

    public String getEdit_user_card_hash() {
        return edit_user_card_hash;
    }

    public void setEdit_user_card_hash(String edit_user_card_hash) {
        this.edit_user_card_hash = edit_user_card_hash;
    }

    public String getSave_user_card_hash() {
        return save_user_card_hash;
    }

    public void setSave_user_card_hash(String save_user_card_hash) {
        this.save_user_card_hash = save_user_card_hash;
    }

    public String getGet_user_cards_hash() {
        return get_user_cards_hash;
    }

    public void setGet_user_cards_hash(String get_user_cards_hash) {
        this.get_user_cards_hash = get_user_cards_hash;
    }

    public String getVas_for_mobile_sdk_hash() {
        return vas_for_mobile_sdk_hash;
    }

    public void setVas_for_mobile_sdk_hash(String vas_for_mobile_sdk_hash) {
        this.vas_for_mobile_sdk_hash = vas_for_mobile_sdk_hash;
    }

    /**
     * The "get" prefix plus a field that already starts with get_ gives the doubled name, as in
     * getGet_user_cards_hash.
     */
    public String getGet_merchant_ibibo_codes_hash() {
        return get_merchant_ibibo_codes_hash;
    }

    public void setGet_merchant_ibibo_codes_hash(String get_merchant_ibibo_codes_hash) {
        this.get_merchant_ibibo_codes_hash = get_merchant_ibibo_codes_hash;
    }
}
