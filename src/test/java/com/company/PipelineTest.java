/*
 * Runs the whole program in fresh Workspaces to check the start-up messages and the written
 * config, how the file list is built and reused, Python method measures with tokenize off, and
 * going on from a checkpoint. Each measures() entry reads as file, first line and last line of a
 * measure, in id order.
 */
package com.company;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PipelineTest {
    static final String SUM = "    int sum(int[] a) {\n"
            + "        int s = 0;\n"
            + "        for (int i = 0; i < a.length; i++) {\n"
            + "            s += a[i];\n"
            + "        }\n"
            + "        return s;\n"
            + "    }\n";
    static final String GREET = "    String greet(String name) {\n"
            + "        String msg = \"hello \" + name;\n"
            + "        System.out.println(msg);\n"
            + "        return msg;\n"
            + "    }\n";

    @Test
    void startMessagesAndConfig() throws Exception {
        Workspace ws = new Workspace();
        // No argument prints the usage line, and a path that does not exist is named in the error.
        assertTrue(ws.runRaw().contains("usage: java -jar CloneDetection.jar projectPath"));
        assertTrue(ws.runRaw("nope").contains("nope 不存在"));

        // The first run with a real path writes a default config.properties listing every key,
        // asks for it to be edited, and leaves result/files.txt empty.
        assertTrue(ws.runRaw(ws.src.toString()).contains("请修改配置文件config.properties！"));
        String config = new String(Files.readAllBytes(ws.dir.resolve("config.properties")), StandardCharsets.UTF_8);
        assertTrue(config.startsWith("#dataset: The path of the parent directory of projects"), config);
        for (String key : "language,extensions,threshold,mlc,mlcc,minLine,sepNum,exe,granularity,openStringHash,useLongType,useGPU,tokenize".split(",")) {
            assertTrue(config.contains("\n" + key + "="), key);
        }
        assertTrue(ws.lines("result/files.txt").isEmpty());

        // A non-numeric mlc makes the config be treated as an old-format file.
        ws.set("mlc", "ten").writeConfig();
        assertTrue(ws.runRaw(ws.src.toString()).contains("旧版的配置文件"));
    }

    @Test
    void fileListKeepsExtensionsSortedAndIsReused() throws Exception {
        Workspace ws = new Workspace().set("extensions", "java,py");
        ws.write("z/A.java", "class A {\n" + SUM + "}\n");
        ws.write("B.py", "x = 1\n");
        ws.write("C.txt", "text\n");
        ws.write("Djava", "text\n");
        ws.run();
        // files.txt holds absolute paths sorted by path, so B.py comes before z/A.java, while
        // C.txt and Djava are left out.
        List<String> expected = Arrays.asList(ws.src.resolve("B.py").toFile().getAbsolutePath(),
                ws.src.resolve("z/A.java").toFile().getAbsolutePath());
        assertEquals(expected, ws.lines("result/files.txt"));

        ws.write("A0.java", "class A0 {\n" + SUM + "}\n");
        ws.run();
        // A0.java, added after the first run, stays out because the existing files.txt is reused
        // instead of a new walk.
        assertEquals(expected, ws.lines("result/files.txt"));
    }

    @Test
    void pythonMethodsWithTokenizeOff() throws Exception {
        Workspace ws = new Workspace().set("language", "py").set("extensions", "py").set("tokenize", "0");
        String f = "def f(a):\n    b = a + 1\n    c = b * 2\n    return c - a\n";
        ws.write("a.py", f);
        ws.write("b.py", "x = 1\n" + f);
        ws.run();
        // In b.py the function starts after one line, so its measure runs 2-5, yet it still pairs
        // with the one in a.py.
        assertEquals(Arrays.asList("a.py:1-4", "b.py:2-5"), ws.measures());
        assertEquals(Arrays.asList("0,1"), ws.lines("result/type123_method_result.csv"));
    }

    @Test
    void rerunGoesOnFromCheckpoint() throws Exception {
        Workspace ws = new Workspace().set("sepNum", "1");
        ws.write("A.java", "class A {\n" + SUM + "}\n");
        ws.write("B.java", "class B {\n" + GREET + "}\n");
        ws.run();
        // With sepNum 1 each of the two files got its own measureList file.
        assertTrue(Files.exists(ws.dir.resolve("result/state.json")));
        assertTrue(Files.exists(ws.dir.resolve("tokenData/measureList0.json")));
        assertTrue(Files.exists(ws.dir.resolve("tokenData/measureList1.json")));
        assertEquals(Arrays.asList("A.java:2-8", "B.java:2-6"), ws.measures());

        // as after an interruption: a file the first run did not reach
        String c = ws.write("C.java", "class C {\n\n" + SUM + "}\n").toFile().getAbsolutePath() + "\n";
        Files.write(ws.dir.resolve("result/files.txt"), c.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // Appending C's path to files.txt makes the second run go on after the last processed
        // file; the blank line shifts C's method to 3-9, and its id 2 pairs with A's id 0 from the
        // saved list.
        ws.run();
        assertEquals(Arrays.asList("A.java:2-8", "B.java:2-6", "C.java:3-9"), ws.measures());
        assertEquals(Arrays.asList("0,2"), ws.lines("result/type123_method_result.csv"));
    }
}
