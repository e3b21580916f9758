package com.company;

import com.company.model.Measure;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Base of the parsers of tokenData/dataZ. Each record is p, q, l: two token positions in offset
 * form and the shared length, every value low byte first.
 */
public abstract class DataZParser {
    public static final String DATA_Z_FILE = "tokenData/dataZ";

    protected List<Long> tokenIndexList;
    // 每个值的字节数：int为4，long为8
    protected int valueBytes = 4;

    public DataZParser(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public abstract void parseDataZ() throws IOException;

    protected InputStream openDataZ() throws IOException {
        return new BufferedInputStream(new FileInputStream(DATA_Z_FILE));
    }

    /**
     * Reads the next record {p, q, l}, or returns null at the end of the file.
     */
    protected long[] readRecord(InputStream in) throws IOException {
        long[] record = new long[3];
        for (int k = 0; k < 3; k++) {
            long x = 0;
            for (int i = 0; i < valueBytes; i++) {
                int b = in.read();
                if (b < 0) {
                    return null;
                }
                x |= (long) b << (8 * i);
            }
            // 4字节的值按int还原符号
            record[k] = valueBytes == 4 ? (int) x : x;
        }
        return record;
    }

    /**
     * Id of the measure holding the position: the first measure whose end token lies after it.
     */
    protected int findMeasure(long pos) {
        List<Measure> measures = Measure.getMeasuresList();
        int low = 0;
        int high = measures.size() - 1;
        while (low < high) {
            int mid = (low + high) / 2;
            if (measures.get(mid).getEndToken() > pos) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }
}
