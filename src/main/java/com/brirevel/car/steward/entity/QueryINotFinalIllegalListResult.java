/*
 * Carries a licence and a list of violation records, as Illega entries, on top of the SimpleResult
 * base; unknown JSON properties are ignored and setters return this for chaining.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryINotFinalIllegalListResult extends SimpleResult {

    public String getLicense() {
        return license;
    }

    public QueryINotFinalIllegalListResult setLicense(String license) {
        this.license = license;
        return this;
    }

    public List<Illega> getIlleganHandleList() {
        return illeganHandleList;
    }

    public QueryINotFinalIllegalListResult setIlleganHandleList(List<Illega> illeganHandleList) {
        this.illeganHandleList = illeganHandleList;
        return this;
    }
    /**
     * 牌照
     */
    private String license;

    /**
     * Each Illega keeps its own state code, which getStateStr turns into a label.
     */
    private List<Illega> illeganHandleList;
}
