/*
 * UTF-8 text helpers: readLines returns every line of a file without its terminator, and write
 * puts one newline after the given text.
 */
package com.company.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileUtil {
    public static List<String> readLines(String path) throws IOException {
        return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
    }

    // 写入一行，append为false时覆盖原文件
    public static void write(String path, String line, boolean append) throws IOException {
        // With append false FileOutputStream truncates, so the file then holds just this line.
        Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8);
        writer.write(line + "\n");
        writer.close();
    }
}
