package com.company.lexer2;

import com.company.enums.CTokens;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class CPPFileWord2 extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        try {
            tokenHashList = new ArrayList<>();
            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get() - Integer.MAX_VALUE);
            lexer = new CPPLexer2(inputFileName);
            byte word = -1;
            tokenHashList.add(CTokens.BOUND_LEFT);
            while (!lexer.getReaderIsEnd()) {
                word = lexer.scan();
                tokenHashList.add(word);
            }
            tokenHashList.add(CTokens.BOUND_RIGHT);

            if (tokenHashList.size() < mlc) {
                tokenHashList.clear();
                return lineTokenNumList;
            }

            // The end offset is the new tokenID minus Integer.MAX_VALUE, so end minus start equals
            // the wrapped list's size.
            measure.setEndToken(tokenID.addAndGet(tokenHashList.size()) - Integer.MAX_VALUE);
            measure.setEndLine(lexer.line);
            measureID.incrementAndGet();
            measureList.add(measure);

            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
        return new ArrayList<>();
    }

}
