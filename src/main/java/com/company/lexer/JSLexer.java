/*
 * Sets up the inherited CLexer scan for JavaScript: one static table, built when the class loads,
 * is shared by every JSLexer, and the constructor puts it and a quote set with the backquote in
 * place after super(file).
 */
package com.company.lexer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Scanner for JavaScript: the C rules with JavaScript's table, and `template strings` across lines.
 */
public class JSLexer extends CLexer {
    private static final Map<String, Byte> JS_TOKENS = new HashMap<>();

    static {
        // JSWord 依赖这些码
        JS_TOKENS.put("catch", (byte) 8);
        JS_TOKENS.put("for", (byte) 27);
        JS_TOKENS.put("function", (byte) 28);
        JS_TOKENS.put("if", (byte) 30);
        JS_TOKENS.put("switch", (byte) 52);
        JS_TOKENS.put("while", (byte) 64);
        // Parentheses and braces sit apart at 96, 99 and 98, 101, above the keyword codes put
        // before them.
        JS_TOKENS.put("(", (byte) 96);
        JS_TOKENS.put("{", (byte) 98);
        JS_TOKENS.put(")", (byte) 99);
        JS_TOKENS.put("}", (byte) 101);
        // None of the ten spellings put above is repeated in this string.
        fill(JS_TOKENS, "id digit await break case class const continue debugger default delete do"
                + " else enum export extends false finally import in instanceof let new null return"
                + " static super this throw true try typeof var void with yield"
                + " [ ] ; , . ... < > <= >= == != === !== + - * / % ** ++ -- << >> >>> & | ^ ! ~"
                + " && || ?? ? ?. : = += -= *= /= %= **= <<= >>= >>>= &= |= ^= &&= ||= ??= => @");
    }

    public JSLexer(String file) throws IOException {
        super(file);
        tokenMap = JS_TOKENS;
        quotes = "\"'`";
    }
}
