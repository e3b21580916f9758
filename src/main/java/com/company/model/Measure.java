package com.company.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One measured unit (file, method or snippet source). Tokens are kept in offset form, the global
 * token ID minus Integer.MAX_VALUE, and endToken is exclusive. The index in measuresList is the
 * measure id.
 */
public class Measure {
    private static List<Measure> measuresList = new ArrayList<>();

    private int fileId;
    private int startLine;
    private int endLine;
    private long startToken;
    private long endToken;

    public Measure() {
    }

    public Measure(long startToken, int startLine) {
        this.startToken = startToken;
        this.startLine = startLine;
    }

    public static List<Measure> getMeasuresList() {
        return measuresList;
    }

    public static void setMeasuresList(List<Measure> measuresList) {
        Measure.measuresList = measuresList;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public long getStartToken() {
        return startToken;
    }

    public void setStartToken(long startToken) {
        this.startToken = startToken;
    }

    public long getEndToken() {
        return endToken;
    }

    public void setEndToken(long endToken) {
        this.endToken = endToken;
    }
}
