/*
 * Holds two fixed settings: a false boolean flag and a phone-number string.
 */
package com.prinotro.drgts.constants;

public interface URLConstants
{

    public static final boolean SUBSCRIBE_TO_SELF=false;
    public static final String HOMEBANNER_QUICK_CALL_NUMBER="+910000000000";

}
