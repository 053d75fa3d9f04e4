/*
 * A plain mutable holder: each field starts null, and each setter stores the given string as it
 * is, with no checks on format, length or emptiness, so callers decide what a valid code looks
 * like.
 */
package com.prinotro.drgts.models;

/**
 * Holds one CPT (medical procedure) code with its name and description.
 */
public class CPTModel {

    private String cptCode;
    private String cptName;
    private String cptDescription;

    public String getCptCode() {
        return cptCode;
    }

    public void setCptCode(String cptCode) {
        this.cptCode = cptCode;
    }

    public String getCptName() {
        return cptName;
    }

    public void setCptName(String cptName) {
        this.cptName = cptName;
    }

    public String getCptDescription() {
        return cptDescription;
    }

    public void setCptDescription(String cptDescription) {
        this.cptDescription = cptDescription;
    }
}
