package com.company.lexer;

import com.company.enums.JavaTokens;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Splits a Java file into method bodies at any depth, as CWord does, scanning with JavaLexer. A
 * "{" opens one when the token before it is ")", or ") throws X, Y", and the word before the
 * matching "(" is no control keyword.
 */
public class JavaWord extends CWord {
    // 这些关键字的括号后跟 { 也不是方法
    private static final Set<Byte> CONTROL = new HashSet<>();

    static {
        for (String keyword : "if,for,while,switch,catch,try,synchronized".split(",")) {
            CONTROL.add(JavaTokens.map.get(keyword));
        }
    }

    // JavaLexer: 42 opens a block, 43 closes it
    public JavaWord() {
        leftBrace = 42;
        rightBrace = 43;
    }

    @Override
    protected Lexer newLexer(String inputFileName) throws IOException {
        return new JavaLexer(inputFileName);
    }

    // tmpList ends with the "{" just read. 19 and 2 are the right and left parenthesis.
    @Override
    protected boolean isFunction(List<Byte> tmpList) {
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
