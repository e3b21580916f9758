package com.company.lexer2;

import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class JSFileWord2 extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        try {
            tokenHashList = new ArrayList<>();

            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get() - Integer.MAX_VALUE);

            lexer = new JSLexer2(inputFileName);
            byte word = -1;
            tokenHashList.add((byte)'(');
            while (!lexer.getReaderIsEnd()) {
                word = lexer.scan();
                tokenHashList.add(word);
            }
            tokenHashList.add((byte)')');
            if (tokenHashList.size() < mlc) {
                tokenHashList.clear();
                return lineTokenNumList;
            }

            // Example: with tokenID at t and 50 tokens in total, the range runs from t -
            // Integer.MAX_VALUE to t + 50 - Integer.MAX_VALUE.
            measure.setEndToken(tokenID.addAndGet(tokenHashList.size()) - Integer.MAX_VALUE);
            measure.setEndLine(lexer.line);
            measureID.incrementAndGet();
            measureList.add(measure);
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            // The reader is still closed in finally, and the method then returns a new empty list
            // below.
            e.printStackTrace();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
        return new ArrayList<SimToken>();
    }
}
