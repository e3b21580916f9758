package com.company;

import com.company.utils.UF;

import java.io.IOException;
import java.util.List;

// SKELETON: to be filled
public class UnionFindParserForLong extends DataZParser {
    public UnionFindParserForLong(List<Long> tokenIndexList, UF uf) {
        super(tokenIndexList);
    }

    public void parseDataZ() throws IOException {
    }
}
