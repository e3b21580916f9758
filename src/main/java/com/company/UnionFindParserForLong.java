package com.company;

import com.company.utils.UF;

import java.util.List;

/**
 * UnionFindParser for a dataZ written with 8-byte values (useLongType 1).
 */
public class UnionFindParserForLong extends UnionFindParser {
    public UnionFindParserForLong(List<Long> tokenIndexList, UF uf) {
        super(tokenIndexList, uf);
        valueBytes = 8;
    }
}
