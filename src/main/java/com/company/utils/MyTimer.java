package com.company.utils;

import java.util.Map;
import java.util.TreeMap;

public class MyTimer {
    protected MyTimer() {
        reset();
    }

    /**
     * One start and end time shared by every caller, so any reset restarts the single global
     * timer.
     */
    static long startTime;
    static long endTime;
    static Map<String, Long> map = new TreeMap<>();

    public static void reset() {
        startTime = System.nanoTime();
    }

    public static void getTimeInterval() {
        endTime = System.nanoTime();
        System.out.println("time interval is: " + (endTime - startTime) / 1000000 + "ms");
    }

    public static void getTimeInterval(String title) {
        endTime = System.nanoTime();
        System.out.println(title + "time interval is: " + (endTime - startTime) / 1000000 + "ms");
    }

    public static void resetByKey(String key) {
        map.put(key, System.nanoTime());
    }

    public static void getTimeByKey(String key) {
        // The key must have been set by resetByKey first; a missing key gives null, which fails on
        // unboxing.
        System.out.println(key + "time is: " + (System.nanoTime() - map.get(key)) / 1000000 + "ms");
    }

    public static String convert(long millis) {
        // Fractions of a second are dropped, so 3725999 ms becomes 3725 s, printed as 1h 2m 5s.
        int t = (int) (millis / 1000.0);
        int h = t / 3600;
        int m = (t - h * 3600) / 60;
        int s = t - h * 3600 - m * 60;
        return String.format("%dh %dm %ds", h, m, s);
    }
}
