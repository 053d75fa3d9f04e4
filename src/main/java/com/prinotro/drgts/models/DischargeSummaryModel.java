/*
 * A mutable bean that carries one discharge summary as text fields plus two lists of line items.
 * Because it is Serializable, Java serialization writes every field, both lists included, and that
 * succeeds only if the list elements are serializable too. Every setter stores its argument as
 * given, with no checks or copies, and each field reads null until it is set.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one discharge summary: visit and discharge details, the provider's contact details, and its investigation and prescription lists.
 */
public class DischargeSummaryModel implements Serializable {

    /**
     * The class defines no equals or hashCode, so two summaries with the same id are still
     * distinct objects in lists and sets.
     */
    private String dischargeSummaryId;
    private String patientRecordId;
    private String createdBy;
    private String createdTypeId;
    private String createdByName;
    private String visitPurpose;
    private String patientFindings;
    private String diagnosis;
    /**
     * The signature is held as a string, not as bytes or a bitmap, and passes through unchanged in
     * whatever encoding the producer used.
     */
    private String signatureImage;
    private String description;
    /**
     * These two dates and createdDate are kept as text in whatever format the setter receives;
     * nothing in this class parses or orders them, so callers must share one format.
     */
    private String dischargeDate;
    private String followupDate;
    private String procedure;
    private String postProcedure;
    private String conditionDischarge;
    private String createdDate;
    /**
     * These four contact fields are set independently of createdBy and createdByName; setting one
     * group never fills the other.
     */
    private String name;
    private String phoneNumber;
    private String licenceNumber;
    private String address;
    /**
     * Both lists are null until set and are held by reference: the setter keeps the caller's list,
     * so later changes to that list show through the getter.
     */
    private ArrayList<InvestigationsModel> investigationsModelArrayList;
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;

    public String getDischargeSummaryId() {
        return dischargeSummaryId;
    }

    public void setDischargeSummaryId(String dischargeSummaryId) {
        this.dischargeSummaryId = dischargeSummaryId;
    }

    public void setPatientRecordId(String patientRecordId) {
        this.patientRecordId = patientRecordId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTypeId() {
        return createdTypeId;
    }

    public void setCreatedTypeId(String createdTypeId) {
        this.createdTypeId = createdTypeId;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getVisitPurpose() {
        return visitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        this.visitPurpose = visitPurpose;
    }

    public String getPatientFindings() {
        return patientFindings;
    }

    public void setPatientFindings(String patientFindings) {
        this.patientFindings = patientFindings;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDischargeDate() {
        return dischargeDate;
    }

    public void setDischargeDate(String dischargeDate) {
        this.dischargeDate = dischargeDate;
    }

    public String getFollowupDate() {
        return followupDate;
    }

    public void setFollowupDate(String followupDate) {
        this.followupDate = followupDate;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public String getPostProcedure() {
        return postProcedure;
    }

    public void setPostProcedure(String postProcedure) {
        this.postProcedure = postProcedure;
    }

    public String getConditionDischarge() {
        return conditionDischarge;
    }

    public void setConditionDischarge(String conditionDischarge) {
        this.conditionDischarge = conditionDischarge;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this summary.
     */
    public ArrayList<InvestigationsModel> getInvestigationsModelArrayList() {
        return investigationsModelArrayList;
    }

    public void setInvestigationsModelArrayList(ArrayList<InvestigationsModel> investigationsModelArrayList) {
        this.investigationsModelArrayList = investigationsModelArrayList;
    }

    public ArrayList<PrescriptionModel> getPrescriptionModelArrayList() {
        return prescriptionModelArrayList;
    }

    /**
     * Passing null puts the prescriptions back in the unset state, which callers of the getter
     * must handle.
     */
    public void setPrescriptionModelArrayList(ArrayList<PrescriptionModel> prescriptionModelArrayList) {
        this.prescriptionModelArrayList = prescriptionModelArrayList;
    }
}
