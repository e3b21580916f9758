package com.company.lexer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Base of all scanners. The first char is read here, so it stands in column 1 as after every line
 * break. At end of input peek is (char) 0xFFFF and getReaderIsEnd gives true.
 */
public abstract class Lexer {
    protected BufferedReader reader;
    protected char peek = ' ';
    protected char lastPeek = ' ';
    private boolean readerIsEnd = false;
    public int line = 1;
    protected int indexOfChar = 0;
    protected int wordIndexOfChar = 0;

    public Lexer(String file) throws IOException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        getChar();
    }

    protected void getChar() throws IOException {
        lastPeek = peek;
        int c = reader.read();
        if (c == -1) {
            readerIsEnd = true;
        }
        peek = (char) c;
        indexOfChar++;
    }

    /**
     * Reads the next char and consumes it when it is c.
     */
    protected boolean getChar(char c) throws IOException {
        getChar();
        if (peek != c) {
            return false;
        }
        getChar();
        return true;
    }

    public boolean getReaderIsEnd() {
        return readerIsEnd;
    }

    public void closeReader() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将标识符或字符串映射到-128..-3，-1和-2留给分词器
    protected byte str2hash(String s) {
        return (byte) (-3 - Math.floorMod(s.hashCode(), 126));
    }

    public abstract byte scan() throws IOException;
}
