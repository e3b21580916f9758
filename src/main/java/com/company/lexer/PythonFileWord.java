package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class PythonFileWord extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        try {
            tokenHashList = new ArrayList<>();
            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get() - Integer.MAX_VALUE);
            lexer = new PythonLexer(inputFileName);
            byte word = -1;
            tokenHashList.add(CTokens.BOUND_LEFT);
            while(!lexer.getReaderIsEnd()){
                word = lexer.scan();
                // Codes -1 and -2 are dropped; all other codes, including -3 and below, are kept.
                if (word >= 0 || word <= -3) tokenHashList.add(word);
            }
            tokenHashList.add(CTokens.BOUND_RIGHT);

            //首先判断是否小于阈值或者为空
            if(tokenHashList.size()<mlc){
                tokenHashList.clear();
                return lineTokenNumList;
            }

            measure.setEndToken(tokenID.addAndGet(tokenHashList.size())-Integer.MAX_VALUE);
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
