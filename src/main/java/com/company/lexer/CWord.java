package com.company.lexer;

import com.company.enums.CTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Splits a C file into function bodies at any depth and keeps those long enough and large enough
 * as measures. A "{" opens one when the token before it is ")", or ") const" in C++, and the word
 * before the matching "(" is no control keyword. JavaWord reuses the loop with its own lexer,
 * brace codes and test.
 */
public class CWord extends Word {
    // 左右大括号的码
    protected byte leftBrace = CTokens.LEFT_BRACE;
    protected byte rightBrace = CTokens.RIGHT_BRACE;
    // 这些关键字的括号后跟 { 也不是函数
    private static final Set<Byte> CONTROL = new HashSet<>();

    static {
        for (String keyword : CTokens.KEY_WORDs_WITH_PAREN.split(",")) {
            Byte code = CTokens.tokenMap.get(keyword);
            // catch 不在表中
            if (code != null) {
                CONTROL.add(code);
            }
        }
    }

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = newLexer(inputFileName);
            byte token_id = -1;
            // Depth of the open function's block; a nested one takes over from the outer one.
            int functionPos = -1;

            while (!lexer.getReaderIsEnd()) {
                do {
                    token_id = lexer.scan();    // -1 and -2 are skipped
                    if (token_id >= 0 || token_id <= -3) {
                        tmpList.add(token_id);

                        if (token_id == leftBrace) {
                            stack.push(lexer.line);
                            if (isFunction(tmpList)) {
                                functionPos = stack.size();
                                tmpList.clear();
                                tmpList.add(CTokens.BOUND_LEFT);
                                measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                            }
                        } else if (token_id == rightBrace && stack.size() > 0) {
                            // Before the pop, peek gives this block's start line.
                            if (stack.size() == functionPos) {
                                if (lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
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
                                // A function too short to keep ends here as well.
                                functionPos = -1;
                            }
                            stack.pop();
                        }
                    }
                } while (token_id == -1 && !lexer.getReaderIsEnd());
            }
            line.addAndGet(lexer.line);

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
        return lineTokenNumList;
    }

    // CPPWord 和 JavaWord 换用各自的词法分析器
    protected Lexer newLexer(String inputFileName) throws IOException {
        return new CLexer(inputFileName);
    }

    // tmpList ends with the "{" just read.
    protected boolean isFunction(List<Byte> tmpList) {
        int index = tmpList.size() - 2;
        if (index >= 1 && tmpList.get(index) == CTokens.CONST) {
            index--;
        }
        if (index < 0 || tmpList.get(index) != CTokens.RIGHT_PAREN) {
            return false;
        }
        // 回到匹配的左括号
        int rightSmallBracketCnt = 1;
        while (rightSmallBracketCnt != 0 && --index >= 0) {
            byte word = tmpList.get(index);
            if (word == CTokens.RIGHT_PAREN) {
                rightSmallBracketCnt++;
            } else if (word == CTokens.LEFT_PAREN) {
                rightSmallBracketCnt--;
            }
        }
        return index >= 1 && !CONTROL.contains(tmpList.get(index - 1));
    }
}
