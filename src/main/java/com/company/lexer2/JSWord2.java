/*
 * Cuts a JavaScript file into one measure per function body. Tokens from JSLexer2 accumulate in
 * tmpList while a stack holds the line of every open '{'. When isFunction judges the tokens before
 * a '{' to be a function header and no function is already open, tmpList restarts with '(' and
 * functionPos records the brace depth. The matching '}' at that depth emits the body, with blanks
 * removed and ')' appended, into tokenHashList with a Measure, provided it spans more than minLine
 * lines and holds at least mlc tokens.
 */
package com.company.lexer2;

import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

public class JSWord2 extends Word {
    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;
        try {
            lexer = new JSLexer2(inputFileName);
            byte word = -1;

            // Stack depth of the open function's '{', or -1 when none is open. A function nested
            // inside another one stays part of the outer measure.
            int functionPos = -1;
            while (!lexer.getReaderIsEnd()) {
                do {
                    word = lexer.scan();
                    tmpList.add(word);
                    if (word == '{') {
                        stack.push(lexer.line);
                        if (isFunction(tmpList) && functionPos == -1) {
                            functionPos = stack.size();
                            tmpList.clear();
                            tmpList.add((byte)'(');
                            measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                        }
                    } else if (word == '}' && stack.size() > 0) {
                        // The measure closes only at its own depth. functionPos is reset even when
                        // the body is too short, but in that case tmpList is not cleared.
                        if (stack.size() == functionPos) {
                            if (lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
                                //tmpList 带空格

                                //去除最后一个右大括号，并获取function内容
                                tmpList.remove(tmpList.size() - 1);
                                //去除function中的空格
                                tmpList = tmpList.stream().filter(s -> s != ' ' && s != '\t').collect(Collectors.toList());
                                //增加结尾的右小括号
                                tmpList.add((byte)')');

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
                } while (word == -1 && !lexer.getReaderIsEnd());
            }
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
    }

    /**
     * Decides from the tokens ending in '{' whether that brace opens a function body. It requires
     * a ')' token (2) as the last non-whitespace token before the brace, walks back to the
     * matching '(' (1), and then reads up to two alphanumeric words before it. Examples: 'function
     * foo(a) {' gives foo and function and is accepted; '} else if (x) {' gives if and else and is
     * rejected; 'foo(a) {' is accepted because foo is not a listed keyword; '() => {' is rejected
     * because '>' precedes the brace.
     */
    private boolean isFunction (List<Byte> tmpList) {
        int size = tmpList.size();
        if (size < 2) {
            return false;
        }
        int index = size - 1;
        byte word = tmpList.get(index);
        while(true) {
            index--;
            if (index < 0) {
                break;
            }
            word = tmpList.get(index);
            if (!Character.isWhitespace((char) word)) {
                break;
            }
        }
        // 词法分析器把右小括号记为2，左小括号记为1
        if (word != 2) {
            return false;
        }
        // 将index返回到一个括号组的左括号
        int rightSmallBracketCnt = 1;
        // rightSmallBracketCnt counts unmatched ')' tokens; the loop stops with index on the
        // matching '(' or at the start of the list.
        while (true) {
            if (rightSmallBracketCnt == 0 || index - 1 < 0) {
                break;
            }
            index--;
            word = tmpList.get(index);
            if (word == 2) {
                rightSmallBracketCnt += 1;
            }
            else if (word == 1) {
                rightSmallBracketCnt -= 1;
            }
        }
        // 从左括号前两个单词
        List<String> seqs = new ArrayList<>();
        String seq;
        seq = "";
        // Each pass skips back over non-alphanumeric tokens, then gathers letters and digits right
        // to left and reverses them, so seqs.get(0) is the word nearest the '('.
        for (int i = 0; i < 2; i++) {
            while (true) {
                index--;
                if (index < 0) {
                    break;
                }
                word = tmpList.get(index);
                if (Character.isLetterOrDigit((char) word)) {
                    break;
                }
            }
            while (true) {
                seq += (char) word;
                index--;
                if (index < 0) {
                    if (!seq.equals("")) {
                        seq = new StringBuilder(seq).reverse().toString();
                        seqs.add(seq);
                        seq = "";
                    }
                    break;
                }
                word = tmpList.get(index);
                if (!Character.isLetterOrDigit((char) word)) {
                    seq = new StringBuilder(seq).reverse().toString();
                    seqs.add(seq);
                    seq = "";
                    break;
                }
            }
        }

        if (seqs.size() == 2 &&
                (seqs.get(0).equals("function") || seqs.get(1).equals("function"))) {
            return true;
        }
        if (seqs.size() == 1) {
            seq = seqs.get(0);
            if (seq.equals("function")) {
                return true;
            }
        }
        if (Arrays.asList("for,switch,catch,if,while".split(",")).contains(seqs.get(0))) {
            return false;
        }
        return true;
    }

}
