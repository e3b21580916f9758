/*
 * Sets up the inherited CLexer scan for Go: one static table, built when the class loads, is
 * shared by every GoLexer, and the constructor puts it and a quote set that adds the backquote in
 * place after super(file).
 */
package com.company.lexer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Scanner for Go: the C rules with Go's table, and `raw strings` across lines.
 */
public class GoLexer extends CLexer {
    private static final Map<String, Byte> GO_TOKENS = new HashMap<>();

    static {
        // GoWord 依赖 { 66、} 69
        GO_TOKENS.put("{", (byte) 66);
        GO_TOKENS.put("}", (byte) 69);
        // Neither brace appears in the string given to fill, so both keep the codes put above.
        fill(GO_TOKENS, "id digit break case chan const continue default defer else fallthrough for"
                + " func go goto if import interface map package range return select struct switch"
                + " type var ( ) [ ] , ; . ... : := = + - * / % & | ^ << >> &^ += -= *= /= %= &= |="
                + " ^= <<= >>= &^= && || <- ++ -- == != < <= > >= ! ~");
    }

    public GoLexer(String file) throws IOException {
        super(file);
        tokenMap = GO_TOKENS;
        quotes = "\"'`";
    }
}
