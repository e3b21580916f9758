package com.company.lexer;

import com.company.config.Config;
import com.company.enums.CTokens;

import java.io.IOException;
import java.util.Map;

/**
 * Scanner for C source. Keywords and punctuators take their codes from a token table, the longest
 * spelling first, so "<<=" is one token; names and string or char literals hash, numbers share one
 * code. Blanks, line breaks and comments are skipped. The other C-like scanners reuse it with their
 * own table.
 */
public class CLexer extends Lexer {
    // 记号表，须含类别名 "id" 和 "digit"
    protected Map<String, Byte> tokenMap = CTokens.tokenMap;
    // 开始字符串或字符常量的引号
    protected String quotes = "\"'";

    public CLexer(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        while (!getReaderIsEnd()) {
            if (peek == '\n') {
                line++;
                indexOfChar = 0;
            } else if (peek == '/') {
                getChar();
                if (peek == '*') {
                    // 块注释读到 */ 为止
                    char last = ' ';
                    getChar();
                    while (!getReaderIsEnd() && !(last == '*' && peek == '/')) {
                        if (peek == '\n') {
                            line++;
                            indexOfChar = 0;
                        }
                        last = peek;
                        getChar();
                    }
                } else if (peek == '/') {
                    // 行注释读到行尾，换行符留给下一轮计数
                    while (peek != '\n' && !getReaderIsEnd()) {
                        getChar();
                    }
                    continue;
                } else {
                    // 不是注释："/" 或 "/=" 本身就是记号
                    wordIndexOfChar = indexOfChar - 1;
                    return operator("/");
                }
            } else if (!Character.isWhitespace(peek)) {
                break;
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;
        if (getReaderIsEnd()) {
            return -2;
        }
        if (quotes.indexOf(peek) >= 0) {
            return literal(peek);
        }
        return token();
    }

    /**
     * Reads a number, a name or a punctuator starting at peek. A char the table does not know,
     * such as @ or a backslash in C, gives -1.
     */
    protected byte token() throws IOException {
        if (Character.isDigit(peek)) {
            // 数字只取一个码，十六进制、小数点、后缀一并读入
            do {
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '.' || peek == '_');
            return tokenMap.get("digit");
        }
        if (Character.isLetter(peek) || peek == '_' || peek == '$') {
            StringBuilder sb = new StringBuilder();
            do {
                sb.append(peek);
                getChar();
            } while (Character.isLetterOrDigit(peek) || peek == '_' || peek == '$');
            String s = sb.toString();
            Byte code = tokenMap.get(s);
            // "id" 和 "digit" 是类别名，不是关键字
            if (code != null && !s.equals("id") && !s.equals("digit")) {
                return code;
            }
            return hash(s);
        }
        String s = String.valueOf(peek);
        getChar();
        if (tokenMap.containsKey(s)) {
            return operator(s);
        }
        return -1;
    }

    /**
     * Longest match: s is read and known to the table; it grows while s + peek is still in the
     * table. ".." is only the way to "...", and alone counts as one ".".
     */
    protected byte operator(String s) throws IOException {
        while (tokenMap.containsKey(s + peek) || (s + peek).equals("..")) {
            s += peek;
            getChar();
        }
        Byte code = tokenMap.get(s);
        return code != null ? code : tokenMap.get(".");
    }

    // 字符串或字符常量，转义字符连同反斜杠读入；只有反引号的可以跨行
    private byte literal(char quote) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(peek);
        getChar();
        while (peek != quote && !getReaderIsEnd() && (peek != '\n' || quote == '`')) {
            if (peek == '\\') {
                sb.append(peek);
                getChar();
            }
            if (peek == '\n') {
                line++;
                indexOfChar = 0;
            }
            sb.append(peek);
            getChar();
        }
        if (peek == quote) {
            sb.append(peek);
            getChar();
        }
        return hash(sb.toString());
    }

    // 标识符和字符串：开启散列时取散列值，否则都取 "id" 的码
    protected byte hash(String s) {
        if (Config.openStringHash == 1) {
            return str2hash(s);
        }
        return tokenMap.get("id");
    }

    /**
     * Gives each spelling in words, in order, the lowest code not yet in the table, leaving out the
     * bound markers 40 and 41.
     */
    protected static void fill(Map<String, Byte> table, String words) {
        int code = 0;
        for (String word : words.split(" ")) {
            while (table.containsValue((byte) code) || code == CTokens.BOUND_LEFT
                    || code == CTokens.BOUND_RIGHT) {
                code++;
            }
            table.put(word, (byte) code);
        }
    }
}
