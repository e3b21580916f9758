/*
 * Holds the tokenize progress that StateUtil saves and loads as JSON with Gson, which reads and
 * fills the private fields by reflection, so a field renamed here no longer matches state files
 * written before. When no state file exists StateUtil returns a new State, in which
 * lastProcessedFile and tokenIndexList are null and the numbers are 0.
 */
package com.company.model;

import java.util.List;

/**
 * Tokenize progress saved at each checkpoint, so a rerun goes on after lastProcessedFile.
 */
public class State {
    private String lastProcessedFile;
    private int outputId;
    private int measureId;
    private long line;
    private long tokenNum;
    private List<Long> tokenIndexList;

    public String getLastProcessedFile() {
        return lastProcessedFile;
    }

    public void setLastProcessedFile(String lastProcessedFile) {
        this.lastProcessedFile = lastProcessedFile;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public long getLine() {
        return line;
    }

    public void setLine(long line) {
        this.line = line;
    }

    public long getTokenNum() {
        return tokenNum;
    }

    public void setTokenNum(long tokenNum) {
        this.tokenNum = tokenNum;
    }

    public List<Long> getTokenIndexList() {
        return tokenIndexList;
    }

    public void setTokenIndexList(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }
}
