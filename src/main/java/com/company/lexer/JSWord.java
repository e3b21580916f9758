/*
 * Splits a file read by JSLexer into function bodies and records each long enough one as a
 * Measure. Kept codes collect in tmpList while a stack holds the opening line of every open block.
 * When isFunction accepts the text before a new opener, tmpList restarts with BOUND_LEFT and
 * functionPos keeps that depth. The closer at that depth either appends tmpList, ended by
 * BOUND_RIGHT, to tokenHashList or lets the function go.
 */
package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class JSWord extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList=new ArrayList<>();
        tokenHashList=new ArrayList<>();
        Stack<Integer> stack=new Stack<>();
        Measure measure=null;

        try {
            lexer = new JSLexer(inputFileName);
            byte token_id=-1;
            // Stack depth of the function being collected, or -1 when there is none. A function
            // opening inside another overwrites it with the deeper depth and clears tmpList, so
            // only the inner one can be recorded.
            int functionPos=-1;

            while(!lexer.getReaderIsEnd()){
                do {
                    token_id=lexer.scan();    // -1 and -2 are skipped
                    if(token_id>=0||token_id<=-3){
                        tmpList.add(token_id);

                        // 98 opens a block, 101 closes it
                        if(token_id==98){
                            stack.push(lexer.line);
                            // tmpList already ends with the new opener here, which is why
                            // isFunction inspects the entry before last.
                            if (isFunction(tmpList)){
                                functionPos=stack.size();
                                tmpList.clear();
                                tmpList.add(CTokens.BOUND_LEFT);
                                measure = new Measure(tokenID.get()-Integer.MAX_VALUE, lexer.line);
                            }
                        }else if(token_id==101&&stack.size()>0){
                            // The depth is compared before the pop, so only the closer matching
                            // the function's own opener qualifies. The line span must also exceed
                            // minLine, and the entries, markers included, must reach mlc.
                            if (stack.size()==functionPos&&lexer.line-stack.peek()>minLine
                                    &&tmpList.size()>=mlc) {
                                tmpList.remove(tmpList.size() - 1);
                                tmpList.add(CTokens.BOUND_RIGHT);

                                measure.setFileId(fileID);
                                tokenHashList.addAll(tmpList);
                                measure.setEndToken(tokenID
                                        .addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                measure.setEndLine(lexer.line);
                                tmpList.clear();
                                measureID.incrementAndGet();
                                measureList.add(measure);
                            }
                            // The function ends here, kept or not, so a later block at this depth
                            // is not taken for it.
                            if (stack.size()==functionPos)
                                functionPos=-1;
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

    // Checks whether the block just opened follows a parenthesised list that belongs to a function.
    // 96 and 99 are the left and right parenthesis.
    private boolean isFunction(List<Byte> tmpList){
        int size=tmpList.size();
        if (size<2)
            return false;
        // Only an opener directly after a right parenthesis can start a function.
        if (tmpList.get(size-2)!=99)
            return false;

        // The walk starts at the right parenthesis and counts 99 up and 96 down, stopping with
        // index on the matching 96 or at -1. For 28, any code, 96, 99, 98 it stops at index 2.
        int index=size-2,rightSmallBracketCnt=1;
        byte word=tmpList.get(index);
        while (rightSmallBracketCnt!=0&&--index>=0){
            word=tmpList.get(index);
            if (word==99)
                rightSmallBracketCnt++;
            else if (word==96)
                rightSmallBracketCnt--;
        }

        // 28 before the parenthesis marks a function; 27, 52, 8, 30 and 64 mark other blocks
        if (index-2>=0){
            // In that example entry 0 is 28, so the result is true.
            if (tmpList.get(index-2)==28||
                    tmpList.get(index-1)==28)
                return true;
            else{
                word=tmpList.get(index-1);
                if(word!=27&&
                        word!=52&&
                        word!=8&&
                        word!=30&&
                        word!=64) {
                    return true;
                }
            }
        }

        // If the previous test already ran without returning, this one checks the same entry and
        // also ends in false. It therefore only matters when the matching parenthesis is at
        // position 1; at position 0, or with no match, the result is false.
        if (index-1>=0){
            if (tmpList.get(index-1)==28)
                return true;
            else{
                word=tmpList.get(index-1);
                if(word!=27&&
                        word!=52&&
                        word!=8&&
                        word!=30&&
                        word!=64) {
                    return true;
                }
            }
        }
        return false;
    }
}
