/*
 * A Serializable holder of 23 String fields, each with a setter. Every field except authId also
 * has a getter, so authId can be written but not read back through this class. Nothing is parsed,
 * checked or derived: dates, quantities and identifiers stay as the text they were set with, and
 * unset fields stay null.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * Holds one authorization record: its id, date and status, the request ids, and the event, delivery, review, patient, provider and payer details.
 */
public class AuthorizationModel implements Serializable {

    /**
     * Has a setter only; there is no getAuthId.
     */
    private String authId;
    /**
     * The created date is kept as text, and no format is enforced.
     */
    private String authCreatedDate;
    /**
     * The status is free text and is not limited to a fixed set of values here.
     */
    private String authStatus;
    /**
     * clientId, correlationId, companyId and tradingPartnerId are independent strings; nothing
     * links or checks them against each other.
     */
    private String clientId;
    private String correlationId;
    private String companyId;
    private String tradingPartnerId;
    /**
     * Lower-case c here, so the accessors are getEventcategory and setEventcategory.
     */
    private String eventcategory;
    /**
     * The certification type, service type and POS are each kept as separate free-text values.
     */
    private String eventCertificationType;
    private String eventServiceType;
    private String eventPOS;
    /**
     * The quantity is a String, so callers must parse it before doing arithmetic; it is read
     * together with delivertQtyQualifier.
     */
    private String delivertQty;
    /**
     * The qualifier is stored separately, and nothing ties it to the quantity.
     */
    private String delivertQtyQualifier;
    /**
     * The review action is kept as the text that was set.
     */
    private String reviewCertificationAction;
    /**
     * A String rather than a boolean, so callers test its text.
     */
    private String secondOpinion;
    /**
     * The patient id is text, like every other id here.
     */
    private String patientId;
    /**
     * First and last names are stored apart; nothing here joins them.
     */
    private String patientFName;
    private String patientLName;
    /**
     * The birth date is text, and no age or date is worked out from it.
     */
    private String patientBirthDate;
    /**
     * The provider's first and last names are likewise stored apart.
     */
    private String providerFName;
    private String providerLName;
    /**
     * Kept as a String, so any leading zeros are preserved.
     */
    private String providerNPI;
    /**
     * The organisation name is separate from the provider's personal names and may be set on its
     * own.
     */
    private String providerOrgName;

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAuthCreatedDate() {
        return authCreatedDate;
    }

    public void setAuthCreatedDate(String authCreatedDate) {
        this.authCreatedDate = authCreatedDate;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getTradingPartnerId() {
        return tradingPartnerId;
    }

    public void setTradingPartnerId(String tradingPartnerId) {
        this.tradingPartnerId = tradingPartnerId;
    }

    public String getEventcategory() {
        return eventcategory;
    }

    public void setEventcategory(String eventcategory) {
        this.eventcategory = eventcategory;
    }

    public String getEventCertificationType() {
        return eventCertificationType;
    }

    public void setEventCertificationType(String eventCertificationType) {
        this.eventCertificationType = eventCertificationType;
    }

    public String getEventServiceType() {
        return eventServiceType;
    }

    public void setEventServiceType(String eventServiceType) {
        this.eventServiceType = eventServiceType;
    }

    public String getEventPOS() {
        return eventPOS;
    }

    public void setEventPOS(String eventPOS) {
        this.eventPOS = eventPOS;
    }

    public String getDelivertQty() {
        return delivertQty;
    }

    public void setDelivertQty(String delivertQty) {
        this.delivertQty = delivertQty;
    }

    public String getDelivertQtyQualifier() {
        return delivertQtyQualifier;
    }

    public void setDelivertQtyQualifier(String delivertQtyQualifier) {
        this.delivertQtyQualifier = delivertQtyQualifier;
    }

    public String getReviewCertificationAction() {
        return reviewCertificationAction;
    }

    public void setReviewCertificationAction(String reviewCertificationAction) {
        this.reviewCertificationAction = reviewCertificationAction;
    }

    public String getSecondOpinion() {
        return secondOpinion;
    }

    public void setSecondOpinion(String secondOpinion) {
        this.secondOpinion = secondOpinion;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientFName() {
        return patientFName;
    }

    public void setPatientFName(String patientFName) {
        this.patientFName = patientFName;
    }

    public String getPatientLName() {
        return patientLName;
    }

    public void setPatientLName(String patientLName) {
        this.patientLName = patientLName;
    }

    public String getPatientBirthDate() {
        return patientBirthDate;
    }

    public void setPatientBirthDate(String patientBirthDate) {
        this.patientBirthDate = patientBirthDate;
    }

    public String getProviderFName() {
        return providerFName;
    }

    public void setProviderFName(String providerFName) {
        this.providerFName = providerFName;
    }

    public String getProviderLName() {
        return providerLName;
    }

    public void setProviderLName(String providerLName) {
        this.providerLName = providerLName;
    }

    public String getProviderNPI() {
        return providerNPI;
    }

    public void setProviderNPI(String providerNPI) {
        this.providerNPI = providerNPI;
    }

    public String getProviderOrgName() {
        return providerOrgName;
    }

    public void setProviderOrgName(String providerOrgName) {
        this.providerOrgName = providerOrgName;
    }
}
