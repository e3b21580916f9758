package com.company;

import java.io.IOException;
import java.util.List;

// SKELETON: to be filled
public class SuffixArrayBuilder {
    public SuffixArrayBuilder(List<Long> tokenIndexList) {
    }

    public void build() throws IOException {
    }
}
