package com.company.enums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// SKELETON: to be filled
public class JavaTokens {
    public static Map<String, Byte> map = new HashMap<>();
    public static Set<String> neglectfulKeyword = new HashSet<>();
}
