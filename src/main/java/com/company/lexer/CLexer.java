package com.company.lexer;

import java.io.IOException;

// SKELETON: to be filled
public class CLexer extends Lexer {
    public CLexer(String file) throws IOException {
        super(file);
    }

    public byte scan() throws IOException {
        getChar();
        return (byte) (getReaderIsEnd() ? -2 : -1);
    }
}
