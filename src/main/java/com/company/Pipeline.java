/*
 * Runs the whole clone-detection job for the dataset path given as the first argument. It checks
 * that path, loads settings and prepares the result folder, then builds or reloads a sorted file
 * list and the saved progress state. Tokenizer consumes the files and state and fills the shared
 * token index list. SuffixArrayBuilder reads that list next, followed by a parser chosen by
 * granularity and configuration flags.
 */
package com.company;

import com.company.config.Config;
import com.company.model.State;
import com.company.utils.FileUtil;
import com.company.utils.Filetraves;
import com.company.utils.FiletravesNIOimpl;
import com.company.utils.MyTimer;
import com.company.utils.StateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Pipeline {
    /**
     * Replaced by the traversal result on a first run, so it is passed on only after loadFiles has
     * returned.
     */
    private static List<File> files = new ArrayList<>();
    /**
     * Filled by Tokenizer; the same list object then goes to SuffixArrayBuilder and the parser.
     */
    private static List<Long> tokenIndexList = new ArrayList<>();
    private static State state;

    // 优先读取已保存的文件列表，否则遍历数据集并保存
    private static void loadFiles() throws IOException {
        System.out.println("loading file list...");
        if (new File(Config.FILE_LIST_FILE).exists()) {
            List<String> paths = FileUtil.readLines(Config.FILE_LIST_FILE);
            for (String path : paths) {
                files.add(new File(path));
            }
        } else {
            Filetraves filetraves = new FiletravesNIOimpl(Config.dataset);
            files = filetraves.directoryAllFileList();
            // A fixed order keeps each file's index stable between runs, which Tokenizer relies on
            // when it resumes after the last processed path.
            files.sort(((file1, file2) -> file1.getAbsolutePath().compareTo(file2.getAbsolutePath())));
            //存储文件列表
            for (File f : files) {
                FileUtil.write(Config.FILE_LIST_FILE, f.getAbsolutePath(), true);
            }
        }

        MyTimer.getTimeInterval(String.format("load %d files ", files.size()));
    }

    //读取处理状态
    private static void loadState() {
        System.out.println("loading state...");
        state = StateUtil.load();
    }

    private static void makeResultFolder() {
        File resultFolder = new File("result");
        if (!resultFolder.exists()) {
            resultFolder.mkdir();
        }
    }

    private static void checkArgs(String[] args) {
        if (args.length == 0) {
            System.out.println("usage: java -jar CloneDetection.jar projectPath");
            System.exit(0);
        }
        if (!new File(args[0]).exists()) {
            System.out.printf("%s 不存在\n", args[0]);
            System.exit(0);
        }
        // Config.load neither reads nor overwrites dataset, so this value survives it.
        Config.dataset = args[0];
    }

    public static void main(String[] args) throws IOException {
        checkArgs(args);
        long start = System.currentTimeMillis();
        Config.load();
        MyTimer.reset();
        // files.txt and state.json live in this folder.
        makeResultFolder();
        /* Tokenize */
        loadFiles();
        loadState();

        Tokenizer tokenizer = new Tokenizer(state, tokenIndexList, files);
        tokenizer.tokenize();

        /* parse snippet or method */
        SuffixArrayBuilder builder = new SuffixArrayBuilder(tokenIndexList);
        builder.build();

        DataZParser parser = null;
        if (Config.granularity.equals("snippet")) {
            if (Config.useGPU == 1) {
                parser = new GPUSnippetParser(tokenIndexList, files);
            } else {
                parser = new CPUSnippetParser(tokenIndexList, files);
            }
        } else {
            if (Config.useLongType == 0) {
                // getQuickFindUF is only set by tokenize, so this choice must come after it.
                parser = new UnionFindParser(tokenIndexList, tokenizer.getQuickFindUF());
            } else {
                parser = new UnionFindParserForLong(tokenIndexList, tokenizer.getQuickFindUF());
            }
        }
        parser.parseDataZ();

        long end = System.currentTimeMillis();
        String timeCost = MyTimer.convert(end - start);
        System.out.printf("total time cost: %s\n", timeCost);
    }
}
