package com.company.lexer;

import java.io.IOException;

/**
 * Scanner for C++ source with the C codes: C++-only keywords are names, and "::" is two colons.
 */
public class CPPLexer extends CLexer {
    public CPPLexer(String file) throws IOException {
        super(file);
    }
}
