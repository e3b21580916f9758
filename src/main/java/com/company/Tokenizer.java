/*
 * Turns every file in the list into token bytes with a Word lexer chosen by language, granularity
 * and tokenize mode, appending them to numbered chunk files under tokenData and collecting
 * measures. Each time the running token id passes a multiple of Config.sepNum, it saves a
 * checkpoint to State. A rerun then resumes after the last saved file with the same token ids,
 * measure ids and line count. At the end the measures become the global Measure list, their end
 * tokens go to tokenData/tokenAnalyze, and a UF sized to the measure count is made for
 * getQuickFindUF.
 */
package com.company;

import com.company.config.Config;
import com.company.format.Printer;
import com.company.lexer.CFileWord;
import com.company.lexer.CPPFileWord;
import com.company.lexer.CPPWord;
import com.company.lexer.CWord;
import com.company.lexer.CommonWord;
import com.company.lexer.GoFileWord;
import com.company.lexer.GoWord;
import com.company.lexer.JSFileWord;
import com.company.lexer.JSWord;
import com.company.lexer.JavaFileWord;
import com.company.lexer.JavaWord;
import com.company.lexer.PythonFileWord;
import com.company.lexer.PythonWord;
import com.company.lexer.Word;
import com.company.lexer2.CFileWord2;
import com.company.lexer2.CPPFileWord2;
import com.company.lexer2.CPPWord2;
import com.company.lexer2.CWord2;
import com.company.lexer2.GoFileWord2;
import com.company.lexer2.GoWord2;
import com.company.lexer2.JSFileWord2;
import com.company.lexer2.JSWord2;
import com.company.lexer2.JavaFileWord2;
import com.company.lexer2.JavaWord2;
import com.company.lexer2.PythonFileWord2;
import com.company.model.Measure;
import com.company.model.State;
import com.company.utils.MeasureListSaver;
import com.company.utils.MyTimer;
import com.company.utils.StateUtil;
import com.company.utils.UF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class Tokenizer {
    private State state;
    /**
     * Shared with Pipeline; at each checkpoint it gets the token id minus Integer.MAX_VALUE,
     * starting from -Integer.MAX_VALUE, which stands for token id 0.
     */
    private List<Long> tokenIndexList;
    private long tokenNum = 0;
    private List<File> files;
    private UF quickFindUF;

    public Tokenizer(State state, List<Long> tokenIndexList, List<File> files) {
        this.state = state;
        this.tokenIndexList = tokenIndexList;
        this.files = files;
    }

    public UF getQuickFindUF() {
        return quickFindUF;
    }

    /**
     * Writes each measure's end token as four bytes, least significant first, keeping only the low
     * 32 bits; for example 258 (0x0102) becomes 02 01 00 00.
     */
    private void writeMeasureSep() {
        try {
            FileOutputStream os = new FileOutputStream("tokenData/tokenAnalyze");
            for (Measure measure : Measure.getMeasuresList()) {
                long x = measure.getEndToken();
                for (int i = 0; i < 4; i++) {
                    os.write((int) (x >> 8 * i));
                }
            }
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void tokenize() throws IOException {
        System.out.println("==========================================");
        System.out.println("                 tokenize                 ");
        System.out.println("==========================================");


        File file = new File("tokenData");
        file.mkdir();
        // The chunk suffix used below equals the stored output id, so this is the file written to
        // when that id is -1.
        file = new File("tokenData/allTokenCsv-1");
        file.createNewFile();

        MyTimer.reset();

        Word word = initWord();
        word.setMlc(Config.mlc);
        word.setMinLine(Config.minLine);

        // Measures saved by earlier runs are reloaded first because the subList calls below use
        // measure ids as positions in this list.
        word.measureList.addAll(MeasureListSaver.load(state.getOutputId()));
        Word.measureID = new AtomicInteger(state.getMeasureId());

        // 初始化Word的数据结构
        if (state.getTokenIndexList() == null || state.getTokenIndexList().size() == 0) {
            // When there are saved checkpoints, the else branch adds Integer.MAX_VALUE back to the
            // last stored entry. That undoes the offset applied at each checkpoint, so token ids
            // carry on from the last saved chunk; with none they start at 0.
            Word.tokenID = new AtomicLong(0);
        } else {
            // 接着上次处理token序号的进度来
            Word.tokenID = new AtomicLong(state.getTokenIndexList().get(state.getTokenIndexList().size() - 1) + Integer.MAX_VALUE);
        }

        int outputId = state.getOutputId() + 1;
        int lastPercent = 0;
        // Without a state file the list gets only the base entry; with one it is refilled from the
        // saved checkpoints.
        if (new File(Config.STATE_FILE).exists()) {
            tokenIndexList.addAll(state.getTokenIndexList());
        } else {
            tokenIndexList.add(Long.valueOf(-Integer.MAX_VALUE));
        }
        tokenNum += state.getTokenNum();
        Word.line=new AtomicLong(state.getLine());

        int lastIndex = 0;
        if (new File(Config.STATE_FILE).exists()) {
            // File.equals compares path strings, so the saved file is found only under the same
            // path; if it is absent, indexOf gives -1 and processing restarts at index 0.
            lastIndex = files.indexOf(new File(state.getLastProcessedFile())) + 1;
        }
        int lastMeasureId = state.getMeasureId();
        // 已处理的文件的路径一般不能改变
        for (int i = lastIndex; i < files.size(); i++) {
            try {
                // For example, file 50 of 200 gives 25; a line is printed only when the whole
                // percent changes, so 0% is never shown.
                int percent = (int) ((float) i / files.size() * 100);
                if (percent != lastPercent) {
                    System.out.println(percent + "%");
                    lastPercent = percent;
                }
                word.segment(files.get(i).getAbsolutePath(), i);
                List<Byte> partTokenHash = word.tokenHashList;

                if (partTokenHash.size() != 0) {
                    /* 将token写入tokenData/allTokenCsv(outputId-1) */
                    String currentFile = "tokenData/allTokenCsv" + (outputId - 1);
                    // Tokens of each file are appended to the chunk file for the current output
                    // id, then the list is cleared before the next file.
                    word.saveByte(partTokenHash, currentFile);
                    tokenNum += partTokenHash.size();
                    partTokenHash.clear();

                    // sepNum times outputId is computed as a long; with the default 100,000,000
                    // the first checkpoint comes once the token id passes 100,000,000, the second
                    // after 200,000,000, and so on.
                    if (Word.tokenID.get() > Config.sepNum * outputId) {
                        state.setLastProcessedFile(files.get(i).getAbsolutePath());
                        state.setOutputId(outputId);
                        state.setMeasureId(Word.measureID.get());
                        state.setLine(Word.line.get());
                        // The measures created since the last checkpoint are saved under the same
                        // id as the chunk file just filled, before outputId moves on.
                        MeasureListSaver.save(word.measureList.subList(lastMeasureId, Word.measureID.get()), outputId - 1);
                        lastMeasureId = Word.measureID.get();
                        outputId++;
                        // Example: a token id of 100,000,050 is stored as -2,047,483,597.
                        tokenIndexList.add(Word.tokenID.get() - Integer.MAX_VALUE);
                        state.setTokenIndexList(tokenIndexList);
                        state.setTokenNum(tokenNum);
                        /* 保存处理状态到状态文件 */
                        StateUtil.save(state);
                    }
                }
            } catch (Exception e) {
                // An exception while processing one file is printed and the loop goes on with the
                // next file.
                e.printStackTrace();
            }
        }
        // Only runs when tokens were added after the last checkpoint. It records the last file in
        // the list as processed and saves the remaining measures and counts, but adds no entry to
        // tokenIndexList.
        if (tokenNum != state.getTokenNum()) {
            state.setLastProcessedFile(files.get(files.size() - 1).getAbsolutePath());
            state.setOutputId(outputId);
            state.setMeasureId(Word.measureID.get());
            state.setLine(Word.line.get());
            MeasureListSaver.save(word.measureList.subList(lastMeasureId, Word.measureID.get()), outputId - 1);
            state.setTokenNum(tokenNum);
            state.setTokenIndexList(tokenIndexList);
            /* 保存处理状态到状态文件 */
            StateUtil.save(state);
        }
        System.out.println("tokenSeqUnitList: " + tokenIndexList);
        MyTimer.getTimeInterval("parse ");
        System.out.println("total token num is: " + tokenNum);
        System.out.println("total measure num is: " + Word.measureID);
        System.out.println("total line is: " + Word.line);

        /* 使用Word中的measure列表 */
        Measure.setMeasuresList(word.measureList);

        quickFindUF = new UF(Measure.getMeasuresList().size());
        writeMeasureSep();

        Printer.printMeasureIndex(files);
    }

    /**
     * tokenize 1 uses the lexer package and tokenize 0 the lexer2 package; file granularity uses
     * the FileWord types and other granularities the method-level ones. The final else takes every
     * remaining combination, and common ignores both settings. Any other language, or py with file
     * granularity and a tokenize value other than 0 or 1, returns null.
     */
    private Word initWord() {
        Word word = null;
        if (Config.language.equals("java")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new JavaFileWord();
            } else if (!Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new JavaWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new JavaFileWord2();
            } else {
                word = new JavaWord2();
            }
        } else if (Config.language.equals("c")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new CFileWord();
            } else if (!Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new CWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new CFileWord2();
            } else {
                word = new CWord2();
            }
        } else if (Config.language.equals("cpp")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new CPPFileWord();
            } else if (!Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new CPPWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new CPPFileWord2();
            } else {
                word = new CPPWord2();
            }
        } else if (Config.language.equals("py")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new PythonFileWord();
            } else if (!Config.granularity.equals("file")) {
                // lexer2 has no Python method segmenter, so tokenize 0 takes PythonWord here too
                word = new PythonWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new PythonFileWord2();
            }
        } else if (Config.language.equals("js")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new JSFileWord();
            } else if (!Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new JSWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new JSFileWord2();
            } else {
                word = new JSWord2();
            }
        } else if (Config.language.equals("go")) {
            if (Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new GoFileWord();
            } else if (!Config.granularity.equals("file") && Config.tokenize == 1) {
                word = new GoWord();
            } else if (Config.granularity.equals("file") && Config.tokenize == 0) {
                word = new GoFileWord2();
            } else {
                word = new GoWord2();
            }
        } else if (Config.language.equals("common")) {
            word = new CommonWord();
        }
        return word;
    }
}
