/*
 * Reads a Java file as a stream of single-character tokens. scan skips tabs, line breaks, comments
 * and the contents of string and char literals, then returns the next character as a byte, with
 * '(' as 1 and ')' as 2. Both '\n' and a pair of consecutive '\r' advance line, inside block
 * comments too, so files with either line ending are counted.
 */
package com.company.lexer2;

import com.company.lexer.Lexer;

import java.io.IOException;

public class JavaLexer2 extends Lexer {

    public JavaLexer2(String inputFileName) throws IOException {
        super(inputFileName);
    }

    @Override
    public byte scan () throws IOException {
        while (!getReaderIsEnd ()) {
            // Only tabs are dropped. Spaces, and a '\r' not preceded by another '\r', are returned
            // as tokens, so callers filter spaces themselves.
            if (peek == '\t') {
                //do nothing
            } else if (peek == '\n') {
                line++;
                indexOfChar = 0;
            } else if (lastPeek == '\r' && peek == '\r') {
                //two '\r' in a row count as a new line
                line++;
                indexOfChar = 0;
            } else if (peek == '/') {
                getChar();
                if (peek == '*') {
                    while (true) {
                        if (peek == '\n') {
                            line++;
                        }
                        if (lastPeek == '\r' && peek == '\r') {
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
                    // readLine also consumes the line's terminator, hence the increment here.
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
                // A backslash skips the following character as well, so an escaped quote does not
                // end the literal; the closing quote is consumed by the loop's final getChar.
                do {
                    if (peek == '\\') {
                        getChar();
                        getChar();
                    } else {
                        getChar();
                    }
                }
                while (peek != '"' && !getReaderIsEnd());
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
