/*
 * A mutable holder for one tracker entry: two type labels and a date kept as text, plus eight
 * string value slots. Fields left unset stay null, so an entry with fewer values leaves the higher
 * slots null. Setters store their arguments unchecked.
 */
package com.prinotro.drgts.models;

/**
 * Holds one recent health tracker entry: its header and child type, date and up to eight values.
 */
public class RecentTrackerModel {

    private String headerType;
    private String childType;
    /**
     * The date is stored as given; nothing here parses it or sorts by it.
     */
    private String trackerDate;
    /**
     * The eight value slots have no names of their own. Which reading sits in which slot is
     * decided by the code that fills them, so readers must use the same order as the writer.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getTrackerDate() {
        return trackerDate;
    }

    public void setTrackerDate(String trackerDate) {
        this.trackerDate = trackerDate;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }
}
