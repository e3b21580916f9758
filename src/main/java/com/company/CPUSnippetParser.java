package com.company;

import com.company.config.Config;
import com.company.model.Measure;
import com.company.utils.MyTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Snippet clones: every dataZ record is a type-1/2 pair; the records of one measure pair are
 * chained into type-3 clones on the CPU.
 */
public class CPUSnippetParser extends DataZParser {
    protected List<File> files;

    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files) {
        super(tokenIndexList);
        this.files = files;
    }

    @Override
    public void parseDataZ() throws IOException {
        System.out.println("==========================================");
        System.out.println("               parse dataZ                ");
        System.out.println("==========================================");
        MyTimer.reset();
        // 每条记录：p, q, l, p所在measure, q所在measure
        List<long[]> records = new ArrayList<>();
        InputStream in = openDataZ();
        long[] record;
        while ((record = readRecord(in)) != null) {
            records.add(new long[]{record[0], record[1], record[2], findMeasure(record[0]), findMeasure(record[1])});
        }
        in.close();
        // 按measure对排序，对内按p再按q
        records.sort((x, y) -> {
            for (int i : new int[]{3, 4, 0, 1}) {
                if (x[i] != y[i]) {
                    return Long.compare(x[i], y[i]);
                }
            }
            return 0;
        });

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(Config.TYPE12_FRAGMENT_RESULT_FILE), StandardCharsets.UTF_8));
        for (long[] r : records) {
            writer.printf("%s\n", format(r[0], r[0] + r[2], r[1], r[1] + r[2]));
        }
        writer.close();
        MyTimer.getTimeInterval("parse type-1/2 ");
        System.out.println("total type-1/2 snippet clone num is: " + records.size());

        writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(Config.TYPE3_FRAGMENT_RESULT_FILE), StandardCharsets.UTF_8));
        int type3Num = writeType3(records, writer);
        writer.close();
        MyTimer.getTimeInterval("parse type-3 ");
        System.out.println("total type-3 snippet clone num is: " + type3Num);
    }

    /**
     * Chains the sorted records of each measure pair. A record joins the open chain when it starts
     * at or after the chain's end on both sides and the matched tokens over the longer span still
     * reach the threshold; otherwise the chain closes and the record opens the next one. Writes
     * every closed chain of at least two records and returns their number.
     */
    protected int writeType3(List<long[]> records, PrintWriter writer) throws IOException {
        int num = 0;
        long start1 = 0, end1 = 0, start2 = 0, end2 = 0, matched = 0;
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            long[] r = records.get(i);
            boolean join = false;
            if (count > 0 && records.get(i - 1)[3] == r[3] && records.get(i - 1)[4] == r[4]
                    && r[0] >= end1 && r[1] >= end2) {
                long span = Math.max(r[0] + r[2] - start1, r[1] + r[2] - start2);
                join = (float) (matched + r[2]) / span >= Config.threshold;
            }
            if (join) {
                end1 = r[0] + r[2];
                end2 = r[1] + r[2];
                matched += r[2];
                count++;
                continue;
            }
            if (count >= 2) {
                writer.printf("%s\n", format(start1, end1, start2, end2));
                num++;
            }
            start1 = r[0];
            end1 = r[0] + r[2];
            start2 = r[1];
            end2 = r[1] + r[2];
            matched = r[2];
            count = 1;
        }
        if (count >= 2) {
            writer.printf("%s\n", format(start1, end1, start2, end2));
            num++;
        }
        return num;
    }

    /**
     * path1,startLine1,endLine1,offset1,length1,path2,startLine2,endLine2,offset2,length2 for the
     * token ranges [start1, end1) and [start2, end2) in offset form.
     */
    protected String format(long start1, long end1, long start2, long end2) {
        return side(start1, end1) + "," + side(start2, end2);
    }

    private String side(long start, long end) {
        Measure measure = Measure.getMeasuresList().get(findMeasure(start));
        return files.get(measure.getFileId()).getAbsolutePath() + "," + measure.getStartLine() + ","
                + measure.getEndLine() + "," + (start - measure.getStartToken()) + "," + (end - start);
    }
}
