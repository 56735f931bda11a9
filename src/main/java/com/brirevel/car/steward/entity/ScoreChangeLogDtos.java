/*
 * One entry in a score change history: a message, a time value held as a Long, and a score, read
 * from JSON with unknown keys skipped and set through chained setters.
 */
package com.brirevel.car.steward.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScoreChangeLogDtos {

    private String logMsg;
    private Long logTime;
    private Integer score;

    public String getLogMsg() {
        return logMsg;
    }

    public ScoreChangeLogDtos setLogMsg(String logMsg) {
        this.logMsg = logMsg;
        return this;
    }

    public Long getLogTime() {
        return logTime;
    }

    public ScoreChangeLogDtos setLogTime(Long logTime) {
        this.logTime = logTime;
        return this;
    }

    public Integer getScore() {
        return score;
    }

    public ScoreChangeLogDtos setScore(Integer score) {
        this.score = score;
        return this;
    }
}
