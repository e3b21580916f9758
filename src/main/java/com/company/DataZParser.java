package com.company;

import java.io.IOException;
import java.util.List;

// SKELETON: to be filled
public abstract class DataZParser {
    protected List<Long> tokenIndexList;

    public DataZParser(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public abstract void parseDataZ() throws IOException;
}
