package com.company.lexer;

import com.company.model.Measure;
import com.company.model.SimToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of all segmenters. segment fills tokenHashList with the kept tokens of one file and adds
 * a measure for each kept unit; the static counters run on across files.
 */
public abstract class Word {
    public static AtomicLong tokenID = new AtomicLong(0);
    public static AtomicInteger measureID = new AtomicInteger(0);
    public static AtomicLong line = new AtomicLong(0);

    public List<Byte> tokenHashList = new ArrayList<>();
    public List<Measure> measureList = new ArrayList<>();
    protected List<SimToken> lineTokenNumList = new ArrayList<>();
    protected Lexer lexer;
    protected int mlc;
    protected int minLine;

    public void setMlc(int mlc) {
        this.mlc = mlc;
    }

    public void setMinLine(int minLine) {
        this.minLine = minLine;
    }

    public abstract List<SimToken> segment(String inputFileName, int fileID);

    // 将token追加写入文件
    public void saveByte(List<Byte> tokens, String file) throws IOException {
        byte[] bytes = new byte[tokens.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = tokens.get(i);
        }
        FileOutputStream os = new FileOutputStream(file, true);
        os.write(bytes);
        os.close();
    }
}
