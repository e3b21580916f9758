/*
 * Gives each test a fresh temporary folder holding a src/ subfolder and a default configuration
 * map, then runs Pipeline there in a child JVM, as a user would start it. A test adds sources with
 * write and adjusts keys with set before calling run. run writes config.properties from the map
 * and starts the child with the folder as its working directory, so the relative result/ and
 * tokenData/ paths land inside the folder. After the run, lines and measures read what Pipeline
 * left in result/.
 */
package com.company;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A fresh work folder in which Pipeline runs as a user starts it: its own JVM, its own
 * config.properties, relative result/ and tokenData/.
 */
class Workspace {
    final Path dir;
    final Path src;
    /**
     * LinkedHashMap keeps the order in which keys were first put, so config.properties lists keys
     * in a stable order, and set on an existing key replaces its value in place.
     */
    private final Map<String, String> config = new LinkedHashMap<>();

    Workspace() throws IOException {
        dir = Files.createTempDirectory("clone");
        src = dir.resolve("src");
        Files.createDirectories(src);
        config.put("language", "java");
        config.put("extensions", "java");
        config.put("threshold", "0.7");
        config.put("mlc", "10");
        config.put("mlcc", "10");
        config.put("minLine", "2");
        config.put("sepNum", "100000000");
        config.put("exe", "");
        config.put("granularity", "method");
        config.put("openStringHash", "1");
        config.put("useLongType", "0");
        config.put("useGPU", "0");
        config.put("tokenize", "1");
    }

    /**
     * Returns this so overrides can be chained before run, and a later call for the same key wins.
     */
    Workspace set(String key, String value) {
        config.put(key, value);
        return this;
    }

    /**
     * The name is resolved under src and may hold subfolders, which are created first; the text is
     * written as UTF-8.
     */
    Path write(String name, String text) throws IOException {
        Path file = src.resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Each entry becomes one key=value line, written exactly as stored with no escaping.
     */
    void writeConfig() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : config.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        Files.write(dir.resolve("config.properties"), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Runs Pipeline on src with the current config and returns what it printed. */
    String run() throws Exception {
        writeConfig();
        return runRaw(src.toString());
    }

    /** Runs Pipeline with the given arguments, config untouched; it must exit 0. */
    String runRaw(String... args) throws Exception {
        // The Surefire property is tried first, falling back to java.class.path, so the child JVM
        // can load Pipeline and the test classes.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-Dfile.encoding=UTF-8");
        cmd.add("-cp");
        cmd.add(cp);
        cmd.add("com.company.Pipeline");
        for (String a : args) {
            cmd.add(a);
        }
        // Merging stderr into stdout leaves one stream to drain, and any error text becomes part
        // of the returned output.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot stall on a full pipe
        // while the test waits for it to exit.
        String out = new String(readAll(p), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS), "Pipeline did not end");
        // Passing the output as the message shows what Pipeline printed whenever the exit code is
        // not 0.
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    private static byte[] readAll(Process p) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = p.getInputStream().read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Lines of a file under the work folder, e.g. "result/MeasureIndex.csv"; none when missing. */
    List<String> lines(String name) throws IOException {
        Path file = dir.resolve(name);
        if (!Files.exists(file)) {
            return new ArrayList<>();
        }
        return Files.readAllLines(file, StandardCharsets.UTF_8);
    }

    /** MeasureIndex.csv as "fileName:startLine-endLine", in id order. */
    List<String> measures() throws IOException {
        List<String> result = new ArrayList<>();
        for (String line : lines("result/MeasureIndex.csv")) {
            String[] parts = line.split(",");
            result.add(new File(parts[1]).getName() + ":" + parts[2] + "-" + parts[3]);
        }
        return result;
    }
}
