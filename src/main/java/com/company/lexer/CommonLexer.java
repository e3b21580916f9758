package com.company.lexer;

import com.company.config.Config;

import java.io.IOException;

/**
 * Scanner for any language: words hash (0 without hashing), numbers share one code and every other
 * visible ASCII char has a code of its own. There are no comment or string rules.
 */
public class CommonLexer extends Lexer {
    // 数字的码；其余可见字符取字符值减32，即1..94，字母H、I对应的40、41不会出现
    private static final byte NUMBER = 95;

    public CommonLexer(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        while (!getReaderIsEnd() && Character.isWhitespace(peek)) {
            if (peek == '\n') {
                line++;
                indexOfChar = 0;
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;
        if (getReaderIsEnd()) {
            return -2;
        }
        if (Character.isLetter(peek) || peek == '_') {
            StringBuilder sb = new StringBuilder();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_');
            if (Config.openStringHash == 1) {
                return str2hash(sb.toString());
            }
            return 0;
        }
        if (Character.isDigit(peek)) {
            do {
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '.');
            return NUMBER;
        }
        char c = peek;
        getChar();
        if (c > ' ' && c < 127) {
            return (byte) (c - 32);
        }
        return -1;
    }
}
