package com.company.lexer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Scanner for Python. For PythonWord it keeps the indent of the line on which the last token
 * began, the line of the latest ")" and the last line that held a token. '#' comments are skipped;
 * a string literal, triple-quoted ones across lines, is one token. At the end of input it first
 * gives an end token with indent 0 on the line after the last, as Python's own tokenizer does, so
 * the last function of a file is closed too; -2 comes after it.
 */
public class PythonLexer extends CLexer {
    private static final Map<String, Byte> PY_TOKENS = new HashMap<>();
    private static final byte END;

    static {
        // PythonWord 依赖 def 9、( 35、) 36
        PY_TOKENS.put("def", (byte) 9);
        PY_TOKENS.put("(", (byte) 35);
        PY_TOKENS.put(")", (byte) 36);
        fill(PY_TOKENS, "id digit end False None True and as assert async await break class continue"
                + " del elif else except finally for from global if import in is lambda nonlocal not"
                + " or pass raise return try while with yield [ ] { } , : ; . ... -> = := + - * / //"
                + " % ** @ << >> & | ^ ~ < > <= >= == ! != += -= *= /= //= %= **= @= &= |= ^= >>= <<=");
        // 结束记号自有一码；去掉键，名为 end 的标识符照常散列
        END = PY_TOKENS.remove("end");
    }

    public int rightParenLine = 0;
    public int lastNotBlankLine = 1;
    // 当前行第一个记号前的空格和制表符数
    private int indent = 0;
    private boolean lineHasToken = false;
    private boolean endGiven = false;

    public PythonLexer(String file) throws IOException {
        super(file);
        tokenMap = PY_TOKENS;
    }

    public int getIndent() {
        return indent;
    }

    // 给出结束记号之后才算读完
    @Override
    public boolean getReaderIsEnd() {
        return super.getReaderIsEnd() && endGiven;
    }

    @Override
    public byte scan() throws IOException {
        while (!super.getReaderIsEnd()) {
            if (peek == '#') {
                // 注释读到行尾，换行符留给下一轮
                while (peek != '\n' && !super.getReaderIsEnd()) {
                    getChar();
                }
                continue;
            }
            if (peek == '\n') {
                if (lineHasToken) {
                    lastNotBlankLine = line;
                }
                lineHasToken = false;
                indent = 0;
                line++;
                indexOfChar = 0;
            } else if (peek == ' ' || peek == '\t') {
                if (!lineHasToken) {
                    indent++;
                }
            } else if (!Character.isWhitespace(peek)) {
                break;
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;
        if (super.getReaderIsEnd()) {
            if (endGiven) {
                return -2;
            }
            // 最后一行没有换行时照换行收尾
            if (lineHasToken) {
                lastNotBlankLine = line;
                line++;
            }
            lineHasToken = false;
            indent = 0;
            endGiven = true;
            return END;
        }
        lineHasToken = true;
        if (peek == '"' || peek == '\'') {
            return string(peek);
        }
        if (peek == ')') {
            rightParenLine = line;
        }
        return token();
    }

    // 字符串：一个或三个引号结束，三引号的可以跨行；转义字符连同反斜杠读入
    private byte string(char quote) throws IOException {
        StringBuilder sb = new StringBuilder();
        int open = 0;
        while (peek == quote && open < 3) {
            sb.append(peek);
            getChar();
            open++;
        }
        if (open == 2) {
            // 空字符串
            return hash(sb.toString());
        }
        int closing = 0;
        while (closing < open && !super.getReaderIsEnd() && (open == 3 || peek != '\n')) {
            char c = peek;
            sb.append(c);
            getChar();
            if (c == '\n') {
                line++;
                indexOfChar = 0;
            }
            if (c == '\\') {
                if (peek == '\n') {
                    line++;
                    indexOfChar = 0;
                }
                sb.append(peek);
                getChar();
                closing = 0;
            } else {
                closing = c == quote ? closing + 1 : 0;
            }
        }
        return hash(sb.toString());
    }
}
