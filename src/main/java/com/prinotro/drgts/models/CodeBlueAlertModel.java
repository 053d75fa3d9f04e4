package com.prinotro.drgts.models;

/**
 * Holds a code blue alert; no fields are used yet.
 */
public class CodeBlueAlertModel {
}
