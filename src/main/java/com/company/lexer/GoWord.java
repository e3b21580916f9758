/*
 * Splits a file read by GoLexer into its outermost blocks and records each long enough one as a
 * Measure. Kept codes collect in tmpList while a stack holds the opening line of every open block.
 * An outermost opener restarts tmpList with BOUND_LEFT, and its matching closer decides whether
 * tmpList, ended by BOUND_RIGHT, joins tokenHashList. A closer with no open block leaves the stack
 * alone.
 */
package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GoWord extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList=new ArrayList<>();
        tokenHashList=new ArrayList<>();
        Stack<Integer> stack = new Stack<>();    // start lines of the open blocks
        Measure measure = null;

        try {
            lexer = new GoLexer(inputFileName);
            byte token_id=-1;

            while (!lexer.getReaderIsEnd()){
                do {
                    token_id=lexer.scan();    // -1 and -2 are skipped
                    if(token_id>=0||token_id<=-3){
                        tmpList.add(token_id);

                        // 66 opens a block, 69 closes it
                        if (token_id==66){
                            stack.push(lexer.line);
                            if (stack.size()==1){
                                // The opener just added is dropped with everything before it, and
                                // BOUND_LEFT takes its place. measure is created only here, so it
                                // is set whenever an outermost block closes.
                                tmpList.clear();
                                tmpList.add(CTokens.BOUND_LEFT);
                                measure=new Measure(tokenID.get()-Integer.MAX_VALUE,lexer.line);
                            }
                        }else if (token_id==69&&stack.size()>0){
                            if (stack.size()==1&&lexer.line-stack.peek()>minLine
                                    &&tmpList.size()>=mlc){
                                tmpList.remove(tmpList.size()-1);
                                tmpList.add(CTokens.BOUND_RIGHT);


                                measure.setFileId(fileID);

                                tokenHashList.addAll(tmpList);
                                measure.setEndToken(tokenID
                                        .addAndGet(tmpList.size())-Integer.MAX_VALUE);
                                measure.setEndLine(lexer.line);
                                tmpList.clear();
                                measureID.incrementAndGet();
                                measureList.add(measure);
                            }
                            stack.pop();
                        }
                    }
                }while (token_id==-1&&!lexer.getReaderIsEnd());
            }
            line.addAndGet(lexer.line);

        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }finally {
            if (lexer != null) lexer.closeReader();
        }
        return lineTokenNumList;
    }
}
