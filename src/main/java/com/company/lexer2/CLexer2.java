/*
 * Reads C source one character per scan call and returns that character as a byte, with '(' mapped
 * to 1 and ')' to 2; spaces and tabs come back as ordinary codes. Before a code is chosen, the
 * loop skips \r, counts \n, and drops comments and whole string and character literals, so
 * literals give no code. A '/' that starts no comment is returned as '/' at once.
 */
package com.company.lexer2;

import com.company.lexer.Lexer;

import java.io.IOException;

public class CLexer2 extends Lexer {

    public CLexer2(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        //如果输入流已经读完，那么停止循环
        while (!getReaderIsEnd()) {
            // The getChar at the end of the loop passes over \r, so a \r\n ending is counted once,
            // by its \n.
            if (peek == '\r') {
                // 跳过回车
            } else if (peek == '\n') {
                line++;
                indexOfChar = 0;
            } else if (peek == '/') {
                getChar();
                //多行注释处理
                if (peek == '*') {
                    //一直读取到*/结束
                    for (; ; getChar()) {
                        if (peek == '\n')
                            line++;
                        if ((lastPeek == '*' && peek == '/') || getReaderIsEnd())
                            break;
                    }
                }
                //单行注释
                else if (peek == '/') {
                    reader.readLine();
                    indexOfChar = 0;
                    line++;
                } else if (peek == '\n') {
                    line++;
                    // 行尾的除号，换行已计
                    getChar();
                    return '/';
                } else {
                    // 不是注释，除号本身是记号
                    return '/';
                }
            } else if (peek == '"' && lastPeek != '\'') {
                //字符串处理
                do {
                    // peek starts on the opening quote, so the first pass only moves off it; a
                    // backslash makes the escaped character be skipped, so \" cannot end the
                    // literal.
                    if (peek == '\\') {
                        getChar();
                        getChar();
                    } else {
                        getChar();
                    }
                } while (peek != '"' && !getReaderIsEnd());
            } else if (peek == '\'') {
                do {
                    if (peek == '\\') {
                        getChar();
                        getChar();
                    } else {
                        getChar();
                    }
                } while (peek != '\'' && !getReaderIsEnd());
            } else {
                break;
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;

        // The cast keeps the low 8 bits, so a character such as é (233) becomes -23.
        byte token = (byte) peek;

        if (peek == '(') {
            token = 1;
        } else if (peek == ')') {
            token = 2;
        }

        getChar();
        return token;
    }
}
