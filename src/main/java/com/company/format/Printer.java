/*
 * Writes the measure index to MEASURE_INDEX_FILE, so that measure ids in other result files can be
 * mapped back to a source file and line range.
 */
package com.company.format;

import com.company.config.Config;
import com.company.model.Measure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Printer {
    // 每行一个measure：id,文件路径,起始行,结束行
    public static void printMeasureIndex(List<File> files) throws IOException {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(Config.MEASURE_INDEX_FILE), StandardCharsets.UTF_8));
        List<Measure> measures = Measure.getMeasuresList();
        for (int i = 0; i < measures.size(); i++) {
            Measure measure = measures.get(i);
            // The id written is the list position, the same number the union-find output uses.
            // fileId indexes files.
            writer.printf("%d,%s,%d,%d\n", i, files.get(measure.getFileId()).getAbsolutePath(),
                    measure.getStartLine(), measure.getEndLine());
        }
        writer.close();
    }
}
