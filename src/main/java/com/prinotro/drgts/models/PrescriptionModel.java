/*
 * Holds one prescription line as fifteen Strings: medication and user ids, medicine name, illness,
 * form, strength, taking course, quantity, timing, start and end dates, long-term flag, general
 * instruction, and the strength and quantity forms. Each has a getter and setter. The class is
 * Serializable, and every setter stores its argument straight into the field it names without
 * checking it.
 */
package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * The fields have no access modifier, so any class in com.prinotro.drgts.models can read or write
 * them directly and skip the setters. They start with a capital letter, unlike the m-prefixed
 * models, and MedicationModel holds the same details under other names.
 */
public class PrescriptionModel implements Serializable {
    /**
     * No serialVersionUID is declared, so renaming, adding or removing any field changes the
     * derived id. Earlier serialized copies then fail to load.
     */
    String MedicationId;
String UserId;
    String MedicineName;
    String Illness;
    String MedicineForm;
    String MedicineStrength;
    String MedicineTaking;
    String Quantity;
    String MedicineWhen;
    String StartDate;
    String EndDate;
    String LongTerm;
    String GeneralInstruction;

    /**
     * MedicineStrengthForm and QuantityForm are kept apart from MedicineStrength and Quantity, so
     * a caller copying a prescription must set all four.
     */
    String MedicineStrengthForm;
    String QuantityForm;

    public String getMedicationId() {
        return MedicationId;
    }

    /**
     * Setters assign without this because each parameter starts lower-case and so does not shadow
     * the capitalised field. If a parameter were renamed to match its field exactly, the
     * assignment would become a self-assignment and leave the field unchanged.
     */
    public void setMedicationId(String medicationId) {
        MedicationId = medicationId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getMedicineName() {
        return MedicineName;
    }

    public void setMedicineName(String medicineName) {
        MedicineName = medicineName;
    }

    public String getIllness() {
        return Illness;
    }

    public void setIllness(String illness) {
        Illness = illness;
    }

    public String getMedicineForm() {
        return MedicineForm;
    }

    public void setMedicineForm(String medicineForm) {
        MedicineForm = medicineForm;
    }

    public String getMedicineStrength() {
        return MedicineStrength;
    }

    public void setMedicineStrength(String medicineStrength) {
        MedicineStrength = medicineStrength;
    }

    public String getMedicineTaking() {
        return MedicineTaking;
    }

    public void setMedicineTaking(String medicineTaking) {
        MedicineTaking = medicineTaking;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getMedicineWhen() {
        return MedicineWhen;
    }

    public void setMedicineWhen(String medicineWhen) {
        MedicineWhen = medicineWhen;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getLongTerm() {
        return LongTerm;
    }

    public void setLongTerm(String longTerm) {
        LongTerm = longTerm;
    }

    public String getGeneralInstruction() {
        return GeneralInstruction;
    }

    public void setGeneralInstruction(String generalInstruction) {
        GeneralInstruction = generalInstruction;
    }

    public String getMedicineStrengthForm() {
        return MedicineStrengthForm;
    }

    public void setMedicineStrengthForm(String medicineStrengthForm) {
        MedicineStrengthForm = medicineStrengthForm;
    }

    public String getQuantityForm() {
        return QuantityForm;
    }

    public void setQuantityForm(String quantityForm) {
        QuantityForm = quantityForm;
    }
}
