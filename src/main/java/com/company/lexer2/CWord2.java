/*
 * Splits C source into function regions by brace depth. Each scan code is added to tmpList, each
 * '{' pushes its line, and a '{' accepted by isFunction starts a region whose depth is remembered
 * in functionPos. The matching '}' ends it: if the region spans more than minLine lines and holds
 * at least mlc entries, its last '}', spaces and tabs are removed, BOUND_RIGHT is added and it
 * joins tokenHashList with a Measure; otherwise it is discarded.
 */
package com.company.lexer2;

import com.company.enums.CTokens;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

public class CWord2 extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();

        Stack<Integer> stack = new Stack<>();
        Measure measure = null;

        try {
            lexer = new CLexer2(inputFileName);
            byte word = -1;

            // Holds the stack depth of the open region, or -1; a later accepted '{' inside the
            // region replaces it with the deeper depth.
            int functionPos = -1;
            while (!lexer.getReaderIsEnd()) {
                while (true) {
                    word = lexer.scan();
                    tmpList.add(word);

                    if (word == '{') {
                        stack.push(lexer.line);
                        // The '{' just scanned is the last entry of tmpList when isFunction runs.
                        if (isFunction(tmpList)) {
                            functionPos = stack.size();
                            tmpList.clear();
                            tmpList.add(CTokens.BOUND_LEFT);
                            measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                        }
                    } else if (word == '}' && stack.size() > 0) {
                        // The stack is still unpopped here, so its size equals functionPos only
                        // for the brace that opened the region.
                        if (stack.size() == functionPos) {
                            if (lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
                                tmpList.remove(tmpList.size() - 1); // 去掉最后一个 }

                                // 去掉空格和制表符
                                tmpList = tmpList.stream()
                                        .filter(s -> s != 32 && s != 9)
                                        .collect(Collectors.toList());
                                tmpList.add(CTokens.BOUND_RIGHT);
                                measure.setFileId(fileID);
                                tokenHashList.addAll(tmpList);
                                measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                                measure.setEndLine(lexer.line);
                                tmpList.clear();
                                measureID.incrementAndGet();
                                measureList.add(measure);
                            }
                            functionPos = -1;
                        }
                        stack.pop();
                    }
                    // A -1 with input remaining is rescanned at once; it stays in tmpList.
                    if (word == -1 && !lexer.getReaderIsEnd()) continue;
                    break;
                }
            }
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
     * Walks back from '{' to the nearest ')' (code 2); any non-space code between them rejects the
     * block unless they spell const. Then it finds the matching '(' (code 1), skips
     * Character.isSpaceChar codes and reads back a name of letters and digits only. Example: while
     * (n > 0) { yields the name while and returns false; int sum(int a) { yields sum and returns
     * true.
     */
    private boolean isFunction(List<Byte> tmpList) {
        // 判断左大括号前是否为函数定义，排除if、for、while等控制语句
        int size = tmpList.size();
        if (size == 0)
            return false;
        int index = size - 1;
        byte word = tmpList.get(index);
        String seq = "";
        do {
            if (word == 2 || --index < 0)
                break;
            word = tmpList.get(index);
            if (word != 32 && word != 2)
                seq += (char) word;
        } while (true);
        seq = new StringBuilder(seq).reverse().toString();
        if (seq.equals("const"))
            return true;


        if (seq.length() != 0)
            return false;

        int rightSmallBracketCnt = 1;
        do {
            if (rightSmallBracketCnt == 0 || --index < 0)
                break;
            word = tmpList.get(index);
            if (word == 1)
                rightSmallBracketCnt--;
            else if (word == 2)
                rightSmallBracketCnt++;
        } while (true);

        // move to word
        do {
            if (--index < 0)
                break;
            word = tmpList.get(index);
            if (!Character.isSpaceChar((char) word)) {
                break;
            }
        } while (true);

        seq = "";
        do {
            seq += (char) word;
            if (--index < 0)
                break;
            word = tmpList.get(index);
            if (!Character.isLetterOrDigit((char) word))
                break;
        } while (true);

        seq = new StringBuilder(seq).reverse().toString();
        // A control keyword such as if or for before the ( marks a control statement.
        if (Arrays.asList("for,switch,catch,if,while".split(",")).contains(seq))
            return false;
        return true;
    }
}
