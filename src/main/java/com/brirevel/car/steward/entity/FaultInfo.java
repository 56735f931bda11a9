/*
 * Describes one fault entry: a key id, a fault code, Chinese and English texts, plus fanchou,
 * beijing and a type, as a bean whose setters return this for chaining. CheckSeftCarResult keeps a
 * list of these in errorDTOs and repeats the same fields for a single fault. Unknown JSON
 * properties are ignored when deserializing, so extra fields in the input do not cause an error.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaultInfo {
    /**
     * 主键
     */
    private Integer id;

    /**
     * 故障码
     */
    private String errorcode;

    /**
     * 中文
     */
    private String chinese;

    /**
     * 英语
     */
    private String english;

    /**
     * 范围
     */
    private String fanchou;

    /**
     * 北京
     */
    private String beijing;

    /**
     * 故障类型
     */
    private String type;

    public Integer getId() {
        return id;
    }

    /**
     * Boxed, so the id may be null when it is absent from the input.
     */
    public FaultInfo setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public FaultInfo setErrorcode(String errorcode) {
        this.errorcode = errorcode;
        return this;
    }

    public String getChinese() {
        return chinese;
    }

    public FaultInfo setChinese(String chinese) {
        this.chinese = chinese;
        return this;
    }

    public String getEnglish() {
        return english;
    }

    public FaultInfo setEnglish(String english) {
        this.english = english;
        return this;
    }

    public String getFanchou() {
        return fanchou;
    }

    public FaultInfo setFanchou(String fanchou) {
        this.fanchou = fanchou;
        return this;
    }

    public String getBeijing() {
        return beijing;
    }

    public FaultInfo setBeijing(String beijing) {
        this.beijing = beijing;
        return this;
    }

    public String getType() {
        return type;
    }

    public FaultInfo setType(String type) {
        this.type = type;
        return this;
    }
}
