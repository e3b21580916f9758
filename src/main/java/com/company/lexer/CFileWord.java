/*
 * Turns a whole C source file into one token sequence. CLexer's codes, apart from -1 and -2, are
 * collected between BOUND_LEFT and BOUND_RIGHT, and the file becomes a single Measure when the
 * sequence is long enough. The result is the inherited lineTokenNumList, which this method does
 * not fill.
 */
package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class CFileWord extends Word {

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        try {
            tokenHashList = new ArrayList<>();
            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get() - Integer.MAX_VALUE);

            lexer = new CLexer(inputFileName);
            byte token_id = -1;

            tokenHashList.add(CTokens.BOUND_LEFT);
            while (!lexer.getReaderIsEnd()) {
                token_id = lexer.scan();    // -1 and -2 are skipped
                if (token_id >= 0 || token_id <= -3) {
                    tokenHashList.add(token_id);
                }
            }
            tokenHashList.add(CTokens.BOUND_RIGHT);

            // The size counts both markers: with mlc at 50, a file with 48 kept tokens passes. A
            // shorter file gets no Measure, takes no token numbers and adds nothing to line.
            if (tokenHashList.size() < mlc) {
                tokenHashList.clear();
                return lineTokenNumList;
            }

            measure.setEndToken(tokenID
                    .addAndGet(tokenHashList.size()) - Integer.MAX_VALUE);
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
