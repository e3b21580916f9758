/*
 * Splits a Go file into one measure per top-level brace block. Tokens from GoLexer2 collect in
 * tmpList while a stack holds the line of each open '{'. A block that spans more than minLine
 * lines and holds at least mlc tokens is appended to tokenHashList as '(' + tokens + ')', with a
 * Measure recording its file, token range and line range.
 */
package com.company.lexer2;

import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.SimToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

public class GoWord2 extends Word {

    @Override
    public List<SimToken> segment(String inputFileName, int fileID) {
        List<Byte> tmpList = new ArrayList<>();
        tokenHashList = new ArrayList<>();
        Stack<Integer> stack = new Stack<>();
        Measure measure = null;
        try {
            lexer = new GoLexer2(inputFileName);
            byte word = -1;
            while (!lexer.getReaderIsEnd()) {
                do {
                    word = lexer.scan();
                    tmpList.add(word);
                    if (word == '{') {
                        // Only the outermost '{' restarts tmpList, so nested blocks stay inside
                        // their enclosing measure.
                        stack.push(lexer.line);
                        if (stack.size() == 1) {
                            tmpList.clear();
                            tmpList.add((byte)'(');
                            measure = new Measure(tokenID.get() - Integer.MAX_VALUE, lexer.line);
                        }
                    } else if (word == '}' && stack.size() > 0) {
                        if (stack.size() == 1 && lexer.line - stack.peek() > minLine && tmpList.size() >= mlc) {
                            tmpList.remove(tmpList.size() - 1);
                            tmpList = tmpList.stream().filter(s -> s != ' ').collect(Collectors.toList());
                            tmpList.add((byte)')');

                            measure.setFileId(fileID);
                            tokenHashList.addAll(tmpList);
                            // tokenID advances by the measure's length, so consecutive measures
                            // get adjacent token ranges, both offset by Integer.MAX_VALUE.
                            measure.setEndToken(tokenID.addAndGet(tmpList.size()) - Integer.MAX_VALUE);
                            measure.setEndLine(lexer.line);

                            tmpList.clear();
                            measureID.incrementAndGet();
                            measureList.add(measure);
                        }
                        stack.pop();
                    }
                } while (word == -1 && !lexer.getReaderIsEnd());
            }
            line.addAndGet(lexer.line);
            return lineTokenNumList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<SimToken>();
        } finally {
            if (lexer != null) lexer.closeReader();
        }
    }
}
