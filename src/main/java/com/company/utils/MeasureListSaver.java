/*
 * Keeps the measures of checkpoint n in tokenData/measureList<n>.json, which save overwrites; load
 * reads files 0 to count-1 in that order and appends their lists, so measures keep checkpoint
 * order.
 */
package com.company.utils;

import com.company.model.Measure;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the measures of each checkpoint as tokenData/measureList<n>.json.
 */
public class MeasureListSaver {
    /**
     * The TypeToken carries the element type, so fromJson builds Measure objects rather than maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Measure>>() {
    }.getType();

    private static String fileName(int n) {
        return "tokenData/measureList" + n + ".json";
    }

    public static void save(List<Measure> measures, int n) throws IOException {
        FileUtil.write(fileName(n), new Gson().toJson(measures, LIST_TYPE), false);
    }

    // 按顺序读取0..count-1号列表，缺失的文件跳过
    public static List<Measure> load(int count) throws IOException {
        List<Measure> measures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A missing file leaves no gap: the lists after it move up in the result.
            if (!new File(fileName(i)).exists()) {
                continue;
            }
            String json = String.join("\n", FileUtil.readLines(fileName(i)));
            List<Measure> part = new Gson().fromJson(json, LIST_TYPE);
            measures.addAll(part);
        }
        return measures;
    }
}
