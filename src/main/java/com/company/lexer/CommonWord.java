package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;

public class CommonWord extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        try{
            tokenHashList=new ArrayList<>();
            Measure measure = new Measure();
            measure.setFileId(fileID);
            measure.setStartLine(1);
            measure.setStartToken(tokenID.get()-Integer.MAX_VALUE);

            lexer = new CommonLexer(inputFileName);
            byte token_id=-1;

            tokenHashList.add(CTokens.BOUND_LEFT);
            while (!lexer.getReaderIsEnd()){
                token_id=lexer.scan();    // -1 and -2 are skipped
                if(token_id>=0||token_id<=-3){
                    tokenHashList.add(token_id);
                }
            }
            tokenHashList.add(CTokens.BOUND_RIGHT);

            // mlc includes the two markers. Below it the list is emptied and the method returns
            // before the shared counters move, so this file's lines are not added to line.
            if (tokenHashList.size()<mlc){
                tokenHashList.clear();
                return lineTokenNumList;
            }

            measure.setEndToken(tokenID
                    .addAndGet(tokenHashList.size())-Integer.MAX_VALUE);
            measure.setEndLine(lexer.line);
            // measureID rises with each add to measureList, keeping the two in step.
            measureID.incrementAndGet();
            measureList.add(measure);
            line.addAndGet(lexer.line);
            return lineTokenNumList;

        }catch (Exception e) {
                e.printStackTrace();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
        return new ArrayList<>();
    }
}
