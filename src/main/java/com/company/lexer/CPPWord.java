package com.company.lexer;

import java.io.IOException;

/**
 * Splits a C++ file into function bodies as CWord does, scanning with CPPLexer; ") const {" opens
 * one as well.
 */
public class CPPWord extends CWord {
    @Override
    protected Lexer newLexer(String inputFileName) throws IOException {
        return new CPPLexer(inputFileName);
    }
}
