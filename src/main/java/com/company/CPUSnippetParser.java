package com.company;

import java.io.File;
import java.io.IOException;
import java.util.List;

// SKELETON: to be filled
public class CPUSnippetParser extends DataZParser {
    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        super(tokenIndexList);
    }

    public void parseDataZ() throws IOException {
    }
}
