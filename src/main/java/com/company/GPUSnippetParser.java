/*
 * Inherits all of parseDataZ, so the type-1/2 file is still written from the sorted records. Only
 * writeType3 changes: it hands the chaining to an external process and turns each line that
 * process writes into path and line form through the inherited format.
 */
package com.company;

import com.company.config.Config;
import com.company.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Snippet clones with the type-3 chaining done by the program at Config.exe. It reads dataZ and
 * tokenAnalyze and writes one chain a line, start1,end1,start2,end2 in offset form.
 */
public class GPUSnippetParser extends CPUSnippetParser {
    private static final String TYPE3_FILE = "tokenData/type3";

    public GPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        super(tokenIndexList, files);
    }

    @Override
    protected int writeType3(List<long[]> records, PrintWriter writer) throws IOException {
        // The threshold goes to the process as text. The process inherits this JVM's standard
        // streams, so its messages appear in the same console.
        Process process = new ProcessBuilder(Config.exe, DATA_Z_FILE, "tokenData/tokenAnalyze",
                String.valueOf(Config.threshold), TYPE3_FILE).inheritIO().start();
        int exitCode;
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown as IOException, the one checked exception this
            // override may throw.
            throw new IOException(e);
        }
        // A nonzero exit aborts before the type3 file is read.
        if (exitCode != 0) {
            throw new IOException(Config.exe + " exited with " + exitCode);
        }
        int num = 0;
        for (String line : FileUtil.readLines(TYPE3_FILE)) {
            // Each line needs at least four comma-separated longs. Fields after the fourth are
            // ignored, and a malformed number throws NumberFormatException.
            String[] parts = line.split(",");
            writer.printf("%s\n", format(Long.parseLong(parts[0]), Long.parseLong(parts[1]),
                    Long.parseLong(parts[2]), Long.parseLong(parts[3])));
            num++;
        }
        return num;
    }
}
