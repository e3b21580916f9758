package com.company.lexer;

import java.io.IOException;

// SKELETON: to be filled
public class JSLexer extends Lexer {
    public JSLexer(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        getChar();
        return (byte) (getReaderIsEnd() ? -2 : -1);
    }
}
