/*
 * Turns a Go source file into single-character tokens. Each scan call skips blanks, newlines,
 * comments and the contents of string, raw-string and rune literals, then returns the next
 * remaining character as a byte. Reading and the peek, lastPeek, line and indexOfChar state come
 * from the Lexer base class, and scan counts every newline it skips, including those inside block
 * comments and raw strings.
 */
package com.company.lexer2;

import com.company.lexer.Lexer;

import java.io.IOException;

public class GoLexer2 extends Lexer {

    public GoLexer2(String inputFileName) throws IOException {
        super(inputFileName);
    }

    @Override
    public byte scan () throws IOException {
        // Each skipped character is stepped past by the getChar at the bottom of the loop,
        // including a literal's closing quote and a block comment's closing slash.
        while (!getReaderIsEnd ()) {
            if (peek == '\r' || peek == '\t' || peek == ' ') {
                //do nothing
            } else if (peek == '\n') {
                line++;
                indexOfChar = 0;
            } else if (peek == '/') {
                getChar();
                if (peek == '*') {
                    while (true) {
                        if (peek == '\n') {
                            line++;
                        }
                        if (lastPeek == '*' && peek == '/') {
                            break;
                        }
                        if (getReaderIsEnd()) {
                            break;
                        }
                        getChar();
                    }
                } else if (peek == '/') {
                    // readLine consumes the rest of the line with its terminator, so the newline
                    // is counted here and not by the newline branch.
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
                // A backslash skips the escaped character too, so an escaped quote does not close
                // the string; newlines inside it are not counted.
                do {
                    if (peek == '\\') {
                        getChar();
                        getChar();
                    } else {
                        getChar();
                    }
                }
                while (peek != '"' && !getReaderIsEnd());
            } else if (peek == '`') {
                // 原始字符串可以跨行，其中的引号不算
                do {
                    getChar();
                    if (peek == '\n') {
                        line++;
                    }
                } while (peek != '`' && !getReaderIsEnd());
            } else if (peek == '\'') {
                do {
                    if (peek == '\\') {
                        getChar();
                        getChar();
                    } else {
                        getChar();
                    }
                }
                while (peek != '\'' && !getReaderIsEnd());
            } else {
                break;
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;
        byte token = (byte) peek;
        // Source parentheses come back as 1 and 2, and the Word classes match on these values;
        // they add their own '(' and ')' bytes as measure boundaries.
        if (peek == '(') {
            token = 1;
        }
        else if (peek == ')') {
            token = 2;
        }
        getChar();
        return token;
    }
}
