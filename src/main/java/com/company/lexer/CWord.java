package com.company.lexer;

import com.company.model.SimToken;

import java.util.List;

// SKELETON: to be filled
public class CWord extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        return lineTokenNumList;
    }
}
