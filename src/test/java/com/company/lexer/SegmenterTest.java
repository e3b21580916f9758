/*
 * Tests the per-language segmenters, each a Word that splits a source file into measures, along
 * with a few lexers. measures writes a source to a temporary file, resets the static counters on
 * Word and segments with mlc 10 and minLine 2. It then checks that the counters agree with the
 * token and measure lists and that every measure is framed by bound tokens, and returns each
 * measure's line range. codes drains a Lexer into its token codes. The tests compare these results
 * against the sample sources for method-level Words, whole-file Words and lexer tokenization, and
 * check that segmenting closes the reader.
 */
package com.company.lexer;

import com.company.config.Config;
import com.company.enums.CTokens;
import com.company.lexer2.CFileWord2;
import com.company.lexer2.CPPFileWord2;
import com.company.lexer2.CPPWord2;
import com.company.lexer2.CWord2;
import com.company.lexer2.GoFileWord2;
import com.company.lexer2.GoWord2;
import com.company.lexer2.JSFileWord2;
import com.company.lexer2.JSWord2;
import com.company.lexer2.JavaFileWord2;
import com.company.lexer2.JavaLexer2;
import com.company.lexer2.JavaWord2;
import com.company.lexer2.PythonFileWord2;
import com.company.model.Measure;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SegmenterTest {
    // Each source holds a method or function kept, control blocks that must not open one, and a
    // one-line function too short to keep. Braces in strings and comments must not count.
    private static final String JAVA = "class A {\n"
            + "    int f(int x) throws IOException, E2 {\n"
            + "        if (x > 0) {\n"
            + "            x = x + 1;\n"
            + "        }\n"
            + "        return x;\n"
            + "    }\n"
            + "    void g() { x = 1; }\n"
            + "    void h(int[] xs)\n"
            + "    {\n"
            + "        for (int i = 0; i < 3; i++) {\n"
            + "            synchronized (this) { x = x - i; }\n"
            + "        }\n"
            + "        try (R r = open()) {\n"
            + "            x = 2; // }\n"
            + "        } catch (E e) {\n"
            + "            x = 3;\n"
            + "        }\n"
            + "    }\n"
            + "}\n";
    private static final String C = "#include <stdio.h>\n"
            + "static int f(int a)\n"
            + "{\n"
            + "    while (a < 10) {\n"
            + "        a <<= 1; /* } */\n"
            + "    }\n"
            + "    return a;\n"
            + "}\n"
            + "int g(void) { return 1; }\n"
            + "int main(void) {\n"
            + "    if (f(1) > 2) {\n"
            + "        puts(\"{\");\n"
            + "    }\n"
            + "    return 0;\n"
            + "}\n";
    private static final String CPP = "class A {\n"
            + "    int get() const {\n"
            + "        for (int i = 0; i < x; i++) {\n"
            + "            x += i;\n"
            + "        }\n"
            + "        return x;\n"
            + "    }\n"
            + "    int h() { return 2; }\n"
            + "    int x;\n"
            + "};\n";
    private static final String GO = "package main\n"
            + "func f(a int) int {\n"
            + "\tfor a < 10 {\n"
            + "\t\ta = a + 1 // }\n"
            + "\t}\n"
            + "\treturn a\n"
            + "}\n"
            + "func g() int { return 1 }\n";
    private static final String JS = "function f(a) {\n"
            + "    while (a) {\n"
            + "        a = a - 1;\n"
            + "    }\n"
            + "    return a;\n"
            + "}\n"
            + "if (a > 0) {\n"
            + "    a = a - 1;\n"
            + "    a = a * 2;\n"
            + "}\n"
            + "var g = function (b) { return b; };\n"
            + "class K {\n"
            + "    run(x) {\n"
            + "        if (x > 0) {\n"
            + "            x = x - 1;\n"
            + "        }\n"
            + "        return \"}\";\n"
            + "    }\n"
            + "}\n";
    // The docstring runs to column 0, comments are no code lines, and the last function ends at
    // the end of input.
    private static final String PY = "def f(a):\n"
            + "    s = \"\"\"x\n"
            + "y\"\"\"\n"
            + "    if a:\n"
            + "        a = a + 1\n"
            + "    return a  # done\n"
            + "\n"
            + "# comment\n"
            + "def g(): return 1\n"
            + "class C:\n"
            + "    def h(self, b):\n"
            + "        b = b + 1\n"
            + "        b = b * 2\n"
            + "        return g(b)\n";

    /**
     * Each call makes its own temporary file with deleteOnExit, so every source is segmented from
     * a separate path.
     */
    private static Path file(String source) throws IOException {
        Path file = Files.createTempFile("segment", ".src");
        file.toFile().deleteOnExit();
        Files.write(file, source.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Segments the source with mlc 10 and minLine 2 and gives "startLine-endLine" per measure kept.
     * Each kept measure must lie between the bound markers in the token list.
     */
    private static List<String> measures(Word word, String source) throws IOException {
        // The counters are static on Word, so they are reset before each segment to compare them
        // with this run's lists alone.
        Word.tokenID = new AtomicLong(0);
        Word.measureID = new AtomicInteger(0);
        Word.line = new AtomicLong(0);
        word.setMlc(10);
        word.setMinLine(2);
        word.segment(file(source).toString(), 0);
        // Every token added moves tokenID on by one, so after a run it equals the token list size;
        // likewise measureID equals the number of measures kept.
        assertEquals(word.tokenHashList.size(), Word.tokenID.get());
        assertEquals(word.measureList.size(), Word.measureID.get());
        List<String> result = new ArrayList<>();
        for (Measure m : word.measureList) {
            // Token positions are stored offset by -Integer.MAX_VALUE, so adding Integer.MAX_VALUE
            // gives a list index: a start token of -2147483647 maps to index 0. The end is
            // exclusive, so BOUND_RIGHT sits just before it.
            assertEquals(CTokens.BOUND_LEFT, word.tokenHashList.get((int) (m.getStartToken() + Integer.MAX_VALUE)));
            assertEquals(CTokens.BOUND_RIGHT, word.tokenHashList.get((int) (m.getEndToken() + Integer.MAX_VALUE) - 1));
            result.add(m.getStartLine() + "-" + m.getEndLine());
        }
        return result;
    }

    /**
     * Runs scan until the reader reports its end and drops the -1 and -2 results, so only token
     * codes remain; the reader is closed afterwards.
     */
    private static List<Byte> codes(Lexer lexer) throws IOException {
        List<Byte> codes = new ArrayList<>();
        while (!lexer.getReaderIsEnd()) {
            byte code = lexer.scan();
            if (code != -1 && code != -2) {
                codes.add(code);
            }
        }
        lexer.closeReader();
        return codes;
    }

    @Test
    void javaWordKeepsMethodsNotControlBlocks() throws IOException {
        assertEquals(asList("2-7", "10-19"), measures(new JavaWord(), JAVA));
    }

    @Test
    void cWordKeepsFunctionsNotControlBlocks() throws IOException {
        assertEquals(asList("3-8", "10-15"), measures(new CWord(), C));
    }

    @Test
    void cppWordTakesConstMethods() throws IOException {
        // Shows that a const qualifier between ")" and "{" still marks a method.
        assertEquals(asList("2-7"), measures(new CPPWord(), CPP));
    }

    @Test
    void goWordKeepsOutermostBlocks() throws IOException {
        assertEquals(asList("2-7"), measures(new GoWord(), GO));
        // A raw string runs across lines and hides its brace.
        assertEquals(asList("1-5"), measures(new GoWord(), "func f() int {\n\ts := `{\n`\n\treturn len(s) + 1 + 2\n}\n"));
    }

    @Test
    void jsWordKeepsFunctionsNotControlBlocks() throws IOException {
        // the top-level block after f is no function, even at f's depth
        assertEquals(asList("1-6", "13-18"), measures(new JSWord(), JS));
    }

    @Test
    void pythonWordEndsFunctionsAtTheirLastCodeLine() throws IOException {
        assertEquals(asList("1-6", "11-14"), measures(new PythonWord(), PY));
        // Without a final line break the last function still ends.
        assertEquals(asList("1-6", "11-14"), measures(new PythonWord(), PY.trim()));
        // A nested def stays in the outer function.
        assertEquals(asList("1-5"), measures(new PythonWord(), "def f(a):\n    def g(b):\n"
                + "        return b + 1\n    a = g(a)\n    return a * 2\nx = 1\n"));
    }

    @Test
    void commonWordKeepsLongFilesOnly() throws IOException {
        // A three-line input without a trailing break is one measure, 1-3, while a single line
        // falls below minLine 2 and yields none.
        assertEquals(asList("1-3"), measures(new CommonWord(), "x = 1\ny = x + 2\nprint(y)"));
        assertEquals(Collections.emptyList(), measures(new CommonWord(), "x = 1\n"));
    }

    @Test
    void lexer2WordsKeepTheSameMethods() throws IOException {
        // The lexer2 Words must reproduce the expected ranges of the first lexer's Words on the
        // same sources.
        assertEquals(asList("2-7", "10-19"), measures(new JavaWord2(), JAVA));
        assertEquals(asList("3-8", "10-15"), measures(new CWord2(), C));
        assertEquals(asList("2-7"), measures(new CPPWord2(), CPP));
        assertEquals(asList("2-7"), measures(new GoWord2(), GO));
        assertEquals(asList("1-6", "13-18"), measures(new JSWord2(), JS));
        // Quotes in a raw string open nothing.
        assertEquals(asList("1-4"), measures(new GoWord2(), "func f() int {\n\ts := `it's {`\n\treturn len(s) + 1 + 2\n}\n"));
    }

    @Test
    void segmentersCloseTheirFiles() throws Exception {
        // The check relies on ready() throwing IOException once segment has closed the lexer's
        // reader.
        Word[] words = {new JavaWord2(), new CWord2(), new CPPWord2(), new GoWord2(), new JSWord2()};
        for (Word word : words) {
            measures(word, JS);
            assertThrows(IOException.class, word.lexer.reader::ready, word.getClass().getSimpleName());
        }
        PythonWord python = new PythonWord();
        measures(python, PY);
        // PythonWord declares a private lexer field of its own, so its reader is reached through
        // reflection rather than word.lexer.
        Field lexer = PythonWord.class.getDeclaredField("lexer");
        lexer.setAccessible(true);
        assertThrows(IOException.class, ((Lexer) lexer.get(python)).reader::ready);
    }

    @Test
    void fileWordsMeasureWholeFiles() throws IOException {
        Word[] words = {new JavaFileWord(), new CFileWord(), new CPPFileWord(), new GoFileWord(),
                new JSFileWord(), new PythonFileWord(), new JavaFileWord2(), new CFileWord2(),
                new CPPFileWord2(), new GoFileWord2(), new JSFileWord2(), new PythonFileWord2()};
        String[] sources = {JAVA, C, CPP, GO, JS, PY, JAVA, C, CPP, GO, JS, PY};
        for (int i = 0; i < words.length; i++) {
            // Every source ends with a line break, after which the lexers stand on one more line.
            String lines = "1-" + sources[i].split("\n", -1).length;
            // Each source ends in a line break, so the expected end is one past its last text
            // line: JAVA's 20 lines split with limit -1 into 21 pieces, giving "1-21".
            assertEquals(asList(lines), measures(words[i], sources[i]), words[i].getClass().getSimpleName());
        }
        assertEquals(Collections.emptyList(), measures(new JavaFileWord(), "int x;\n"));
    }

    @Test
    void minusAndSlashAreTokensOfTheirOwn() throws IOException {
        // Spaces and a line break between tokens must not change the codes, so "-" and "/" come
        // out as separate tokens whether or not they touch their neighbours.
        assertEquals(codes(new JavaLexer(file("x = a - b /\n (c);").toString())),
                codes(new JavaLexer(file("x=a-b/(c);").toString())));
        // This list expects "(" and ")" as codes 1 and 2 and the line break to add nothing.
        assertEquals(asList((byte) 'a', (byte) '/', (byte) 1, (byte) 'b', (byte) 2, (byte) '/', (byte) 'c'),
                codes(new JavaLexer2(file("a/(b)/\nc").toString())));
    }

    @Test
    void cLexerTakesTheLongestSpelling() throws IOException {
        // openStringHash is static, so it is put back in finally even if the assertion fails,
        // keeping other tests on the default of 1.
        Config.openStringHash = 0;
        try {
            // Each operator takes its longest spelling: "<<=" is one token rather than "<<" and
            // "=", "..." is one ELLIPSIS, and "->" comes before the lone "/". With openStringHash
            // at 0 the string "s" is expected as IDENTIFIER.
            assertEquals(asList(CTokens.IDENTIFIER, CTokens.LEFT_SHIFT_ASSIGN, CTokens.DIGIT,
                    CTokens.ELLIPSIS, CTokens.ARROW, CTokens.DIV, CTokens.IDENTIFIER, CTokens.POUND),
                    codes(new CLexer(file("a <<= 0x1F ...->/ \"s\" #").toString())));
        } finally {
            Config.openStringHash = 1;
        }
    }
}
