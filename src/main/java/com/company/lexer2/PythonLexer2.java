/*
 * Tokenizes Python character by character. scan drops spaces, tabs, carriage returns, newlines and
 * '#' comment lines, and returns the next character as a byte with '(' as 1 and ')' as 2. It also
 * records the column of each space on the current line, so that getIndent can measure leading
 * indentation.
 */
package com.company.lexer2;

import com.company.lexer.Lexer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PythonLexer2 extends Lexer {
    /**
     * Columns of the spaces seen on the current line, cleared at every newline and comment line.
     */
    public List<Integer> indentPos = new ArrayList<>();
    public int lastNotBlankLine = 1;
    public int rightParenLine = 0;

    public PythonLexer2(String inputFileName) throws IOException {
        super(inputFileName);

    }

    @Override
    public byte scan () throws IOException {
        while (!getReaderIsEnd ()) {
            if (peek == ' ') {
                indentPos.add(indexOfChar);
            } else if (peek != '\t' && peek != '\r') {
                if (peek == '\n') {
                    // Updated only when the newline's column is above 1, so a newline at column 0
                    // or 1 keeps the previous value.
                    lastNotBlankLine = indexOfChar > 1 ? line : lastNotBlankLine;
                    line++;
                    indexOfChar = 0;
                    indentPos.clear();
                } else if (peek == '#') {
                    //skip the rest of the comment line
                    reader.readLine();
                    line++;
                    indexOfChar = 0;
                    indentPos.clear();
                } else {
                    break;
                }
            }
            getChar();
        }
        wordIndexOfChar = indexOfChar;
        byte token = (byte) peek;
        if (peek == '(') {
            token = 1;
        }
        else if (peek == ')') {
            token = 2;
        }
        getChar();
        return token;
    }

    /**
     * Counts indentation as the run of recorded columns equal to 1, 2, 3 and so on, bounded by
     * indexOfChar. For example, columns [1,2,3,4,9] give 4, while [2,3] give 0.
     */
    public int getIndent () {
        if (indentPos.size() == 0) {
            return 0;
        }
        int indent = 0;
        for (int i = 0; i < indexOfChar && i < indentPos.size() && indentPos.get(i) == i + 1 ; i++) {
            indent++;
        }
        return indent;
    }
}
