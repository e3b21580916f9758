/*
 * Cuts a Java file into one measure per method body. JavaLexer2 tokens pile up in tmpList while a
 * stack holds the line of each open '{'. When isFunction accepts the tokens before a '{', tmpList
 * restarts with '(' and functionPos takes the current depth. The '}' closing that depth emits the
 * body, with spaces removed and ')' appended, into tokenHashList with a Measure, provided it spans
 * more than minLine lines and holds at least mlc tokens.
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

public class JavaWord2 extends Word {

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;
        try {
            lexer = new JavaLexer2(inputFileName);
            byte word = -1;

            int functionPos = -1;
            while (!lexer.getReaderIsEnd()) {
                do {
                    word = lexer.scan();
                    tmpList.add(word);
                    if (word == '{') {
                        stack.push(lexer.line);
                        // There is no check for a method that is already open. A nested '{' that
                        // also passes isFunction, such as a method in an anonymous class, restarts
                        // tmpList and moves functionPos to the inner depth. Once that inner body
                        // closes, functionPos is -1, so the enclosing method's '}' no longer
                        // matches it.
                        if (isFunction(tmpList)) {
                            functionPos = stack.size();
                            tmpList.clear();
                            tmpList.add((byte)'(');
                            measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                        }
                    } else if (word == '}' && stack.size() > 0) {
                        if (stack.size() == functionPos) {
                            if (lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
                                //tmpList 带空格

                                //去除最后一个右大括号，并获取function内容
                                tmpList.remove(tmpList.size() - 1);
                                //去除function中的空格
                                tmpList = tmpList.stream().filter(s -> s != ' ').collect(Collectors.toList());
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
     * Decides whether the '{' ending tmpList opens a method body by looking back from it. Letters
     * and digits between the brace and the nearest ')' token (2) are gathered: text containing
     * throws accepts, and any other text rejects, as with 'class A extends B {' or 'else {'. When
     * nothing is gathered, it walks back to the matching '(' (1) and takes the word before it,
     * rejecting control keywords. Examples: 'void f() throws IOException {' and 'int add(int a) {'
     * are accepted; 'if (x) {' and 'catch (E e) {' are rejected.
     */
    private boolean isFunction (List<Byte> tmpList) {
        int size = tmpList.size();
        if (size == 0) {
            return false;
        }
        int index = size - 1;
        byte word = tmpList.get(index);
        //从后到前，将右括号后面的字母数字放入seq中
        String seq = "";
        while(true) {
            //若从后到前发现右括号（词法分析器记为2），结束
            if (word == 2 || index < 1) {
                break;
            }
            index--;
            word = tmpList.get(index);
            if (Character.isLetterOrDigit((char) word)) {
                seq = seq + (char) word;
            }
        }
        seq = new StringBuilder(seq).reverse().toString();
        //若右括号后面包含throws
        if (seq.contains("throws")) {
            return true;
        }
        //若右括号后面不包含throws
        else if(seq.length() != 0 && !seq.contains("throws")) {
            return false;
        }
        int rightParenCnt = 1;
        while (true) {
            if (rightParenCnt == 0 || index - 1 < 0) {
                break;
            }
            index--;
            word = tmpList.get(index);
            if (word == 1) {
                rightParenCnt -= 1;
            }
            else if (word == 2) {
                rightParenCnt += 1;
            }
        }
        // Skips space tokens between the name and its '('.
        while (true) {
            index--;
            if (index < 0) {
                break;
            }
            word = tmpList.get(index);
            if (word != ' ') {
                break;
            }
        }
        seq = "";
        while (true) {
            seq += (char) word;
            index--;
            if (index < 0) {
                break;
            }
            word = tmpList.get(index);
            if (!Character.isLetterOrDigit((char) word)) {
                break;
            }
        }
        seq = new StringBuilder(seq).reverse().toString();
        if (Arrays.asList("for,switch,catch,if,while,try,synchronized".split(",")).contains(seq)) {
            return false;
        }
        return true;
    }
}
