package com.company.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Codes of the Java keywords that JavaLexer looks up, and the modifier words it drops. JavaLexer
 * returns 1-20, 42-45, 47, 48 and 51 by itself, 0 is a name or string without hashing and 40, 41
 * are the bound markers, so the keywords take the other codes from 21 up.
 */
public class JavaTokens {
    public static Map<String, Byte> map = new HashMap<>();

    // 修饰符不影响克隆判断，JavaLexer 把它们当作 -1 丢掉
    public static Set<String> neglectfulKeyword = new HashSet<>(Arrays.asList("public", "protected",
            "private", "static", "final", "abstract", "native", "transient", "volatile", "strictfp"));

    static {
        String[] keywords = {"assert", "boolean", "break", "byte", "case", "catch", "char", "const",
                "continue", "default", "do", "double", "else", "enum", "extends", "finally", "float",
                "for", "goto", "if", "implements", "instanceof", "int", "interface", "long", "new",
                "return", "short", "super", "switch", "synchronized", "this", "throw", "throws", "try",
                "void", "while", "true", "false", "null"};
        int code = 21;
        for (String keyword : keywords) {
            // 跳过边界标记和 JavaLexer 自己用的码
            while ((code >= 40 && code <= 45) || code == 47 || code == 48 || code == 51) {
                code++;
            }
            map.put(keyword, (byte) code);
            code++;
        }
    }
}
