/*
 * Splits a Python file into function regions by indentation. Kept scan codes collect in tmpList; a
 * code 9 while no region is open starts one at the current indent, pushing its line and creating a
 * Measure. A later kept token at that indent or shallower, on another line, closes it. A closed
 * region long enough in lines and tokens is appended to tokenHashList and recorded in measureList;
 * a shorter one is discarded.
 */
package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PythonWord extends Word {
    private PythonLexer lexer;

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();

        // Holds the start line of the open region; comparing its top with lexer.line keeps a token
        // on that same line from closing the region.
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new PythonLexer(inputFileName);
            byte word = -1;

            int functionIndent = -1;
            while (!lexer.getReaderIsEnd()) {
                while (true) {
                    word = lexer.scan();
                    if (word >= 0 || word <= -3) {
                        tmpList.add(word);

                        if ((lexer.getIndent()) <= functionIndent && lexer.line != stack.peek() && lexer.line != lexer.rightParenLine && stack.size() > 0) {
                            // The function is kept only if it spans more than minLine lines and
                            // holds at least mlc tokens. The ending token belongs to the next
                            // statement and is swapped for BOUND_RIGHT.
                            if (lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
                                tmpList.remove(tmpList.size() - 1);
                                tmpList.add(CTokens.BOUND_RIGHT);

                                measure.setFileId(fileID);
                                tokenHashList.addAll(tmpList);
                                measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                // lastNotBlankLine is used because lexer.line is already the line
                                // of the token that closed the region.
                                measure.setEndLine(lexer.lastNotBlankLine);
                                tmpList.clear();
                                measureID.incrementAndGet();
                                measureList.add(measure);
                            }
                            // This reset also runs for a rejected region, whose tokens stay in
                            // tmpList until the next region start clears it.
                            functionIndent = -1;
                            stack.pop();
                        }

                        // This runs after the closing test, so a code 9 at the same indent first
                        // closes the previous function and then opens its own. A nested def stays
                        // inside the open function's body.
                        if (word == 9 && functionIndent == -1) {
                            // 开始处理一个函数
                            stack.push(lexer.line);
                            functionIndent = lexer.getIndent();

                            tmpList.clear();
                            tmpList.add(CTokens.BOUND_LEFT);
                            measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                        }
                    }
                    if (word == -1 && !lexer.getReaderIsEnd()) continue;
                    break;
                }
            }
            // A region still open when input ends is never closed or recorded.
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
        return new ArrayList<>();
    }

    /**
     * Walks back from the second-to-last entry, which must be 36, counting 36 up and 35 down until
     * the count returns to 0, then accepts if a 9 lies one or two places before the stop. Example:
     * [9, 35, 36, x] stops at index 1 and finds 9 at index 0, so it returns true.
     */
    private boolean isFunction(List<Byte> tmpList) {
        // 判断右括号前是否为def定义的函数
        int size = tmpList.size();
        if (size == 1)
            return false;
        if (tmpList.get(size - 2) != 36)
            return false;
        int index = size - 2;
        byte word = tmpList.get(index);
        int rightSmallBracketCnt = 1;
        do {
            if (rightSmallBracketCnt == 0 || --index < 0)
                break;
            word = tmpList.get(index);
            if (word == 36)
                rightSmallBracketCnt++;
            else if (word == 35)
                rightSmallBracketCnt--;
        } while (true);

        //回溯 往上看三个字符
        if (index - 2 >= 0 && (tmpList.get(index - 2) == 9 || tmpList.get(index - 1) == 9)) {
            return true;
        }

        if (index - 1 >= 0 && tmpList.get(index - 1) == 9)
            return true;

        return false;
    }
}
