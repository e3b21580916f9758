package com.company;

import java.io.File;
import java.util.List;

// SKELETON: to be filled
public class GPUSnippetParser extends CPUSnippetParser {
    public GPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        super(tokenIndexList, files);
    }
}
