package com.prinotro.drgts.models;

import java.io.Serializable;

/**
 * The common base of the list models.
 */
public class ParentModel implements Serializable {
}
