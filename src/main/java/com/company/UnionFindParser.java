/*
 * Reads every dataZ record and adds its length to the total of the measure pair that holds its two
 * sides. Each pair total is then compared with the larger of the two measure sizes. Accepted pairs
 * go to TYPE123_RESULT_FILE and are merged in the UF passed in, so unions already in it carry into
 * the groups. Each root that ends with two or more measures becomes one line of
 * TYPE123_RESULT_GROUP_FILE.
 */
package com.company;

import com.company.config.Config;
import com.company.model.Measure;
import com.company.utils.MyTimer;
import com.company.utils.UF;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Method or file clones: sums the shared lengths of each measure pair, keeps the pairs whose
 * similarity reaches the threshold and joins them into groups.
 */
public class UnionFindParser extends DataZParser {
    private UF uf;

    public UnionFindParser(List<Long> tokenIndexList, UF uf) {
        super(tokenIndexList);
        this.uf = uf;
    }

    @Override
    public void parseDataZ() throws IOException {
        System.out.println("==========================================");
        System.out.println("               parse dataZ                ");
        System.out.println("==========================================");
        MyTimer.reset();
        List<Measure> measures = Measure.getMeasuresList();
        long size = measures.size();
        // key: a * size + b (a < b)，value: 共享token数之和
        Map<Long, Long> sumMap = new TreeMap<>();
        InputStream in = openDataZ();
        long[] record;
        while ((record = readRecord(in)) != null) {
            // For example, with size 100, a record between measures 3 and 7 adds to key 307.
            long key = findMeasure(record[0]) * size + findMeasure(record[1]);
            Long sum = sumMap.get(key);
            sumMap.put(key, (sum == null ? 0 : sum) + record[2]);
        }
        in.close();

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(Config.TYPE123_RESULT_FILE), StandardCharsets.UTF_8));
        int pairNum = 0;
        for (Map.Entry<Long, Long> entry : sumMap.entrySet()) {
            // Decoding reverses the key: 307 / 100 = 3 and 307 % 100 = 7.
            int a = (int) (entry.getKey() / size);
            int b = (int) (entry.getKey() % size);
            long sizeA = measures.get(a).getEndToken() - measures.get(a).getStartToken();
            long sizeB = measures.get(b).getEndToken() - measures.get(b).getStartToken();
            // Similarity is the summed shared length over the larger measure. For example, 80
            // shared tokens between measures of 100 and 120 tokens gives 0.67, which is kept only
            // if threshold is 0.67 or lower.
            if ((float) entry.getValue() / Math.max(sizeA, sizeB) >= Config.threshold) {
                writer.printf("%d,%d\n", a, b);
                uf.union(a, b);
                pairNum++;
            }
        }
        writer.close();

        // 同一个根的measure为一组，组内id升序
        Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
        for (int i = 0; i < measures.size(); i++) {
            int root = uf.find(i);
            if (!groups.containsKey(root)) {
                groups.put(root, new ArrayList<>());
            }
            groups.get(root).add(i);
        }
        writer = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(Config.TYPE123_RESULT_GROUP_FILE), StandardCharsets.UTF_8));
        int groupNum = 0;
        for (List<Integer> group : groups.values()) {
            // A group of one is a measure with no accepted pair, and it is left out.
            if (group.size() < 2) {
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (int id : group) {
                if (line.length() > 0) {
                    line.append(',');
                }
                line.append(id);
            }
            writer.printf("%s\n", line);
            groupNum++;
        }
        writer.close();
        MyTimer.getTimeInterval("parse dataZ ");
        System.out.println("total clone pair num is: " + pairNum);
        System.out.println("total clone group num is: " + groupNum);
    }
}
