package com.company.lexer;

import com.company.enums.CTokens;
import com.company.enums.JavaTokens;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Splits a Java file into method bodies at any depth and keeps those long enough and large enough
 * as measures. A "{" opens one when the token before it is ")", or ") throws X, Y", and the word
 * before the matching "(" is no control keyword.
 */
public class JavaWord extends Word {
    // 这些关键字的括号后跟 { 也不是方法
    private static final Set<Byte> CONTROL = new HashSet<>();

    static {
        for (String keyword : "if,for,while,switch,catch,try,synchronized".split(",")) {
            CONTROL.add(JavaTokens.map.get(keyword));
        }
    }

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new JavaLexer(inputFileName);
            byte token_id = -1;
            // Depth of the open method's block; a nested method takes over from the outer one.
            int functionPos = -1;

            while (!lexer.getReaderIsEnd()) {
                do {
                    token_id = lexer.scan();    // -1 and -2 are skipped
                    if (token_id >= 0 || token_id <= -3) {
                        tmpList.add(token_id);

                        // 42 opens a block, 43 closes it
                        if (token_id == 42) {
                            stack.push(lexer.line);
                            if (isMethod(tmpList)) {
                                functionPos = stack.size();
                                tmpList.clear();
                                tmpList.add(CTokens.BOUND_LEFT);
                                measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                            }
                        } else if (token_id == 43 && stack.size() > 0) {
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
                                // A method too short to keep ends here as well.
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
            lexer.closeReader();
        }
        return lineTokenNumList;
    }

    // tmpList ends with the "{" just read. 19 and 2 are the right and left parenthesis.
    private boolean isMethod(List<Byte> tmpList) {
        int index = tmpList.size() - 2;
        // 跳过 throws 子句：异常名（以 Exception 结尾的已被 JavaLexer 去掉）、逗号和点
        int i = index;
        while (i >= 0 && (tmpList.get(i) <= -3 || tmpList.get(i) == 0 || tmpList.get(i) == 44
                || tmpList.get(i) == 12)) {
            i--;
        }
        if (i >= 0 && tmpList.get(i).equals(JavaTokens.map.get("throws"))) {
            index = i - 1;
        }
        if (index < 0 || tmpList.get(index) != 19) {
            return false;
        }
        // 回到匹配的左括号
        int rightSmallBracketCnt = 1;
        while (rightSmallBracketCnt != 0 && --index >= 0) {
            byte word = tmpList.get(index);
            if (word == 19) {
                rightSmallBracketCnt++;
            } else if (word == 2) {
                rightSmallBracketCnt--;
            }
        }
        return index >= 1 && !CONTROL.contains(tmpList.get(index - 1));
    }
}
