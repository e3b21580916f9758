package com.company.lexer;

import java.io.IOException;

// SKELETON: to be filled
public class PythonLexer extends Lexer {
    public int rightParenLine = 0;
    public int lastNotBlankLine = 1;

    public PythonLexer(String file) throws IOException {
        super(file);
    }

    public int getIndent() {
        return 0;
    }

    public byte scan() throws IOException {
        getChar();
        return (byte) (getReaderIsEnd() ? -2 : -1);
    }
}
