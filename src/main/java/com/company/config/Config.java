/*
 * Holds run settings in static fields read by the other stages. load replaces the defaults from
 * config.properties in the working directory, and save writes them back with COMMENT as the file
 * header. dataset is not part of the properties file and comes only from the command line. The
 * result path constants all sit under result/, which Pipeline creates before they are used.
 */
package com.company.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * 配置类，这个类主要是用来保存配置信息的。类中的静态成员变量相当于一个全局变量。
 */
public class Config {
    // 项目目录
    public static String dataset="./";
    // 要采取的语言分词器
    public static String language = "java";
    /**
     * Comma-separated; load splits it into extensionArray.
     */
    public static String extensions = "java";
    /**
     * Only filled by load; stays null until then.
     */
    public static String[] extensionArray;
    public static float threshold = 0.7f;
    /**
     * the minimum number of tokens in method.
     */
    public static int mlc = 50;
    public static int mlcc = 20;
    /**
     * Passed to the lexer through setMinLine.
     */
    public static int minLine = 2;
    /**
     * 每这么多token切割一次
     */
    public static long sepNum = 100_000_000;
    public static String exe = "";
    /**
     * Tokenizer treats "file" as file level and any other value as method level; Pipeline sends
     * "snippet" to the snippet parsers and everything else to the union-find parsers.
     */
    public static String granularity = "method";
    public static int openStringHash = 1;
    /**
     * 0 selects UnionFindParser; any other value selects UnionFindParserForLong.
     */
    public static int useLongType = 0;
    // 是否使用gpu来进行片段检测
    public static int useGPU = 0;
    // 是否进行分词
    public static int tokenize = 1;

    public final static String MEASURE_INDEX_FILE = "result/MeasureIndex.csv";
    public final static String TYPE123_RESULT_FILE = "result/type123_method_result.csv";
    public final static String TYPE123_RESULT_GROUP_FILE = "result/type123_method_group_result.csv";
    public final static String FILE_LIST_FILE = "result/files.txt";
    /**
     * Its existence, not its content, decides in Tokenizer whether progress is resumed.
     */
    public final static String STATE_FILE = "result/state.json";
    public final static String TYPE12_FRAGMENT_RESULT_FILE = "result/type12_snippet_result.csv";
    public final static String TYPE3_FRAGMENT_RESULT_FILE = "result/type3_snippet_result.csv";


    /**
     * One instance is reused by load and save, so a save after load also rewrites any extra keys
     * that load read.
     */
    private static Properties properties = new Properties();
    public final static String CONFIG_FILE = "config.properties";
    /**
     * Each line becomes a # comment line at the top of the file written by save.
     */
    private static final String COMMENT = "dataset: The path of the parent directory of projects\n" +
            "language: The type of source files(java, c, cpp, py, js, go, common)\n" +
            "extentions: The comma-separated file suffixes\n" +
            "threshold: The threshold of clone detection(0 ~ 1)\n" +
            "mlc: The minimum token number of a method\n" +
            "mlcc: The minimum token number of a snippet\n" +
            "minLine: The minimum line number of a method\n" +
            "sepNum: The separator number of token piece\n" +
            "exe: The path of executable file\n" +
            "granularity: The detection granularity, including file, method, snippet\n" +
            "openStringHash: Whether open string hash in tokenize progress,0 for close, 1 for open\n" +
            "useLongType: Use long data type to store middle data,0 for int, 1 for long\n" +
            "useGPU: Whether or not use gpu to detect in snippet granularity, 0 for off, 1 for on\n" +
            "tokenize: Whether tokenize sources files or not, 0 for off, 1 for on";

    /**
     * Writes every setting except dataset and extensionArray; FileWriter uses the platform default
     * charset and replaces any existing file.
     */
    public static void save() throws IOException {
        properties.setProperty("language", language);
        properties.setProperty("extensions", extensions);
        properties.setProperty("threshold", String.valueOf(threshold));
        properties.setProperty("mlc", String.valueOf(mlc));
        properties.setProperty("mlcc", String.valueOf(mlcc));
        properties.setProperty("minLine", String.valueOf(minLine));
        properties.setProperty("sepNum", String.valueOf(sepNum));
        properties.setProperty("exe", exe);
        properties.setProperty("granularity", granularity);
        properties.setProperty("openStringHash", String.valueOf(openStringHash));
        properties.setProperty("useLongType", String.valueOf(useLongType));
        properties.setProperty("useGPU", String.valueOf(useGPU));
        properties.setProperty("tokenize", String.valueOf(tokenize));
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            properties.store(writer, COMMENT);
        }
    }

    /**
     * Without a config file, writes the defaults, asks the user to edit them and exits. A numeric
     * key that is missing or does not parse, or a missing extensions key, ends the run with a
     * message to delete the file and rerun.
     */
    public static void load() {
        try {
            if (new File(CONFIG_FILE).exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    properties.load(reader);
                }
                // language, extensions, exe and granularity are taken as read; a missing one is
                // null, and only extensions turns that into an error here, through split.
                language = properties.getProperty("language");
                extensions = properties.getProperty("extensions");
                extensionArray = extensions.split(",");
                threshold = Float.parseFloat(properties.getProperty("threshold"));
                mlc = Integer.parseInt(properties.getProperty("mlc"));
                mlcc = Integer.parseInt(properties.getProperty("mlcc"));
                minLine = Integer.parseInt(properties.getProperty("minLine"));
                sepNum = Long.parseLong(properties.getProperty("sepNum"));
                exe = properties.getProperty("exe");
                granularity = properties.getProperty("granularity");
                openStringHash = Integer.parseInt(properties.getProperty("openStringHash"));
                useLongType = Integer.parseInt(properties.getProperty("useLongType"));
                useGPU = Integer.parseInt(properties.getProperty("useGPU"));
                tokenize = Integer.parseInt(properties.getProperty("tokenize"));

            } else {
                // A first run writes the defaults and exits with status 0, so the file can be
                // edited before any work starts.
                save();
                System.out.println("请修改配置文件" + CONFIG_FILE + "！");
                System.exit(0);
            }
        } catch (IOException e) {
            // An IO error while reading or saving ends the run with status 0 and no message.
            System.exit(0);
        } catch (NumberFormatException | NullPointerException e) {
            // 缺少的键读出null：parseInt报NumberFormatException，split和parseFloat报NullPointerException
            System.out.println("您使用的是旧版的配置文件，请删除配置文件并重新运行程序!");
            System.exit(0);
        }

    }
}
