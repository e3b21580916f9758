/*
 * Each case writes Java sources into a fresh Workspace with the cls and method helpers, runs the
 * program and compares result CSV lines with expected lists. A method clone row is two measure
 * ids; a snippet row is two sides, each an absolute path, the start and end lines of the whole
 * enclosing method, then the token offset and length of the matched span inside it. The
 * parameterized cases expect the same output for both values of their setting.
 */
package com.company;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.File;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The detection back end through whole runs. A method measure is the bound markers around the
 * body tokens; with mlcc 10 and threshold 0.7 the counts below are worked out by hand.
 */
class DetectionTest {
    // L + 17 tokens
    static final String R1 = "        int s = a * b + 7;\n"
            + "        s = s % 5 + a;\n";
    // 16 tokens
    static final String R2 = "        while (s < 100) {\n"
            + "            s = s * 3 + b;\n"
            + "        }\n";
    // short gaps: 4 tokens ending in ';' and 12 ending in '}'
    static final String GAP_P = "        a = 1;\n";
    static final String GAP_Q = "        if (a > b) { a = 2; }\n";

    static String method(String name, String body) {
        return "    void " + name + "(int a, int b) {\n" + body + "    }\n";
    }

    static String cls(String name, String... methods) {
        return "class " + name + " {\n" + String.join("", methods) + "}\n";
    }

    static String side(Workspace ws, String file, int startLine, int endLine, int offset, int length) {
        return new File(ws.src.toFile(), file).getAbsolutePath() + "," + startLine + "," + endLine + ","
                + offset + "," + length;
    }

    @ParameterizedTest
    @ValueSource(strings = {"0", "1"})
    void methodClonesArePairedAndGrouped(String useLongType) throws Exception {
        Workspace ws = new Workspace().set("useLongType", useLongType);
        String tail = R2 + "        return s + a;\n";
        ws.write("A.java", cls("A",
                method("f1", R1 + tail),
                "    String g(String name) {\n"
                        + "        String msg = \"hello \" + name;\n"
                        + "        System.out.println(msg);\n"
                        + "        return msg;\n"
                        + "    }\n",
                method("f2", R1 + tail),
                "    void h(int[] v) {\n"
                        + "        for (int i = 0; i < v.length; i++) {\n"
                        + "            v[i] = v[i] * 2;\n"
                        + "        }\n"
                        + "        System.out.println(v.length);\n"
                        + "    }\n",
                // one operand changed: 16 + 23 of 40 tokens shared
                method("f3", R1.replace("+ a;", "+ 2;") + tail)));
        ws.run();
        // Measure ids follow method order, f1 0, g 1, f2 2, h 3, f3 4, so every expected pair lies
        // among 0, 2 and 4, and the three form one group.
        assertEquals(5, ws.measures().size());
        assertEquals(Arrays.asList("0,2", "0,4", "2,4"), ws.lines("result/type123_method_result.csv"));
        assertEquals(Arrays.asList("0,2,4"), ws.lines("result/type123_method_group_result.csv"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"0", "1"})
    void snippetClonesOnCpuAndThroughExe(String useGPU) throws Exception {
        // The exe setting names a stub file for the useGPU 1 run; the expected rows are the same
        // for 0 and 1.
        Workspace ws = new Workspace().set("granularity", "snippet").set("useGPU", useGPU)
                .set("exe", new File("stubs/gpu-snippet").getAbsolutePath());
        // P and Q differ only in the gap between R1 and R2, 4 tokens in P against 12 in Q.
        ws.write("P.java", cls("P", method("p", R1 + GAP_P + R2)));
        ws.write("Q.java", cls("Q", method("q", R1 + GAP_Q + R2)));
        ws.run();
        // R1 with the left marker, then R2 with the right one; together 35 of max(39, 47)
        assertEquals(Arrays.asList(
                side(ws, "P.java", 2, 9, 0, 18) + "," + side(ws, "Q.java", 2, 9, 0, 18),
                side(ws, "P.java", 2, 9, 22, 17) + "," + side(ws, "Q.java", 2, 9, 30, 17)),
                ws.lines("result/type12_snippet_result.csv"));
        // R2 starts at 18 + 4 = 22 in P and 18 + 12 = 30 in Q, so the spans run 22 + 17 = 39 and
        // 30 + 17 = 47 tokens, and 35 / 47 ≈ 0.745 reaches 0.7.
        assertEquals(Arrays.asList(side(ws, "P.java", 2, 9, 0, 39) + "," + side(ws, "Q.java", 2, 9, 0, 47)),
                ws.lines("result/type3_snippet_result.csv"));
    }

    @Test
    void similarityCountsAtTheThresholdNotBelow() throws Exception {
        Workspace ws = new Workspace();
        String body = "        int s = a * b + 7;\n        s = 5;\n";
        // 14 shared tokens: 14 / 20 = 0.7 is a clone, 14 / 21 is not
        ws.write("A.java", cls("A",
                method("x", body),
                method("y1", body + "        b = -a;\n"),
                method("y2", body + "        a = b % 3;\n")));
        // y2's extra statement is one token longer than y1's, which moves the denominator from 20
        // to 21, about 0.667, so x pairs only with y1.
        ws.run();
        assertEquals(3, ws.measures().size());
        assertEquals(Arrays.asList("0,1"), ws.lines("result/type123_method_result.csv"));
        assertEquals(Arrays.asList("0,1"), ws.lines("result/type123_method_group_result.csv"));
    }

    @Test
    void matchesAreCutAtMeasureEndsAndCountedOnceFromTheirLeftEnd() throws Exception {
        Workspace ws = new Workspace().set("granularity", "snippet");
        String x = R1 + "        s = s + a;\n";
        // z and w are equal and followed by more equal tokens; the shared "; R" before them is
        // left-maximal but only 2 tokens long once cut at the end of x and y
        ws.write("P.java", cls("P", method("x", x), method("z", R2)));
        ws.write("Q.java", cls("Q", method("y", x.replace("s + a;\n", "s + b;\n")), method("w", R2),
                method("v", "        String msg = \"hi\" + a;\n        System.out.println(msg);\n")));
        // v matches nothing, so just two rows are expected, each at offset 0 of its measure, and
        // none runs from x on into z.
        ws.run();
        assertEquals(Arrays.asList(
                side(ws, "P.java", 2, 6, 0, 22) + "," + side(ws, "Q.java", 2, 6, 0, 22),
                side(ws, "P.java", 7, 11, 0, 18) + "," + side(ws, "Q.java", 7, 11, 0, 18)),
                ws.lines("result/type12_snippet_result.csv"));
    }

    @Test
    void chainStopsWhereSimilarityWouldFallBelowThreshold() throws Exception {
        Workspace ws = new Workspace().set("granularity", "snippet");
        String r3 = "        s = s * 7 + b % a - 1;\n";
        ws.write("P.java", cls("P", method("p", R1 + GAP_P + R2 + "        b = 3;\n" + r3)));
        ws.write("Q.java", cls("Q", method("q", R1 + GAP_Q + R2
                + "        for (int i = 0; i < b; i++) {\n            a = a + i * 2;\n        }\n" + r3)));
        // R1, R2 and the shared last statement r3 each give one exact row.
        ws.run();
        // Without a right marker R2 ends at 18 + 4 + 16 = 38 in P and 18 + 12 + 16 = 46 in Q, and
        // 34 / 46 ≈ 0.739 reaches 0.7; taking r3 too would give 47 / 83 ≈ 0.566.
        assertEquals(3, ws.lines("result/type12_snippet_result.csv").size());
        // R1 and R2: 34 of max(38, 46); with R3 it would be 47 of 83
        assertEquals(Arrays.asList(side(ws, "P.java", 2, 11, 0, 38) + "," + side(ws, "Q.java", 2, 13, 0, 46)),
                ws.lines("result/type3_snippet_result.csv"));
    }
}
