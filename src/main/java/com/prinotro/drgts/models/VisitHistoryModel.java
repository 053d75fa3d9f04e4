/*
 * Carries one visit-history record: the ids, the creator fields, the visit text fields, a
 * signature image string, a name, licence number, phone number and address, and two lists of
 * InvestigationsModel and PrescriptionModel entries. It can be filled all at once by the long
 * constructor, or field by field after the empty constructor. Every value is stored and returned
 * as given. Fields have no access modifier, so classes in this package can also read and write
 * them directly without the accessors.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitHistoryModel implements Serializable {

    /**
     * Fields are capitalised, which lets the setters and constructor assign them without this.
     * because the parameter names are lower-case.
     */
    String PatientVisitHistoryId;
    String PatientRecordId;
    String CreatedBy;
    String CreatedTypeId;
    String CreatedByName;
    String VisitPurpose;
    String PatientFindings;
    String Diagnosis;
    String SignatureImage;
    String Description;
    String CreatedDate;

    String Name;
    String LicenceNumber;
    String PhoneNumber;
    String Address;

    /**
     * Every argument but the last two is a String, so swapping two of them in a call still
     * compiles; the order is the ids and creator fields, then purpose, findings, diagnosis,
     * signature, description and date, then name, licence, phone and address.
     */
    public VisitHistoryModel(String patientVisitHistoryId, String patientRecordId, String createdBy, String createdTypeId, String createdByName, String visitPurpose, String patientFindings, String diagnosis, String signatureImage, String description, String createdDate, String name, String licenceNumber, String phoneNumber, String address, ArrayList<InvestigationsModel> investigationsModelArrayList, ArrayList<PrescriptionModel> prescriptionModelArrayList) {
        PatientVisitHistoryId = patientVisitHistoryId;
        PatientRecordId = patientRecordId;
        CreatedBy = createdBy;
        CreatedTypeId = createdTypeId;
        CreatedByName = createdByName;
        VisitPurpose = visitPurpose;
        PatientFindings = patientFindings;
        Diagnosis = diagnosis;
        SignatureImage = signatureImage;
        Description = description;
        CreatedDate = createdDate;
        Name = name;
        LicenceNumber = licenceNumber;
        PhoneNumber = phoneNumber;
        Address = address;
        // The lists are stored by reference, not copied, so later changes made through the
        // caller's list show up in this object.
        this.investigationsModelArrayList = investigationsModelArrayList;
        this.prescriptionModelArrayList = prescriptionModelArrayList;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public VisitHistoryModel() {

    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLicenceNumber() {
        return LicenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        LicenceNumber = licenceNumber;
    }

    /**
     * Serializing this object also serializes the list elements, so InvestigationsModel and
     * PrescriptionModel must be serializable for that to succeed.
     */
    ArrayList<InvestigationsModel> investigationsModelArrayList;

    /**
     * Returns the stored list itself, so callers that add or remove entries change this record's
     * list; it is null if never set.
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

    public void setPrescriptionModelArrayList(ArrayList<PrescriptionModel> prescriptionModelArrayList) {
        this.prescriptionModelArrayList = prescriptionModelArrayList;
    }

    ArrayList<PrescriptionModel> prescriptionModelArrayList;

    public String getPatientVisitHistoryId() {
        return PatientVisitHistoryId;
    }

    public void setPatientVisitHistoryId(String patientVisitHistoryId) {
        PatientVisitHistoryId = patientVisitHistoryId;
    }

    public String getPatientRecordId() {
        return PatientRecordId;
    }

    public void setPatientRecordId(String patientRecordId) {
        PatientRecordId = patientRecordId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedTypeId() {
        return CreatedTypeId;
    }

    public void setCreatedTypeId(String createdTypeId) {
        CreatedTypeId = createdTypeId;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getVisitPurpose() {
        return VisitPurpose;
    }

    public void setVisitPurpose(String visitPurpose) {
        VisitPurpose = visitPurpose;
    }

    public String getPatientFindings() {
        return PatientFindings;
    }

    public void setPatientFindings(String patientFindings) {
        PatientFindings = patientFindings;
    }

    public String getDiagnosis() {
        return Diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        Diagnosis = diagnosis;
    }

    public String getSignatureImage() {
        return SignatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        SignatureImage = signatureImage;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The date is kept as an unparsed String, so any ordering or formatting is up to callers.
     */
    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
