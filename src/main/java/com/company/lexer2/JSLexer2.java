/*
 * Tokenizes JavaScript one character at a time. scan skips carriage returns, newlines, comments
 * and the contents of double- and single-quoted literals. It returns every other character as a
 * byte, spaces and tabs included, with '(' as 1 and ')' as 2. Lines are counted on each newline
 * passed, using the position and line state inherited from Lexer.
 */
package com.company.lexer2;

import com.company.lexer.Lexer;

import java.io.IOException;

public class JSLexer2 extends Lexer {

    public JSLexer2(String inputFileName) throws IOException {
        super(inputFileName);
    }

    @Override
    public byte scan () throws IOException {
        while (!getReaderIsEnd ()) {
            // Only carriage returns are dropped here, so blanks reach the caller, which has to
            // filter them itself.
            if (peek == '\r') {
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
                    // readLine consumes the newline as well, which is why line is incremented
                    // here.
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
                // A backslash makes the loop skip two characters, so an escaped quote does not
                // close the literal; newlines inside the literal are not counted.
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
