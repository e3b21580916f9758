/*
 * The steps in build run in a fixed order. readTokens fills tokens, buildSuffixArray fills sa and
 * rank, buildLcp reads both to fill lcp, and writeDataZ reads all four. Every index into tokens is
 * an offset-form position plus Integer.MAX_VALUE, and writeDataZ subtracts that again when it
 * writes. The value width written must equal the width the later DataZParser reads: 4 bytes by
 * default, 8 in UnionFindParserForLong.
 */
package com.company;

import com.company.config.Config;
import com.company.model.Measure;
import com.company.utils.MyTimer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * Joins the token chunks into one token string T, builds its suffix array and LCP array, and
 * writes every left-maximal match of at least mlcc tokens between two measures to
 * tokenData/dataZ.
 */
public class SuffixArrayBuilder {
    private List<Long> tokenIndexList;
    /**
     * The joined token string. Slots that no chunk covers stay 0.
     */
    private byte[] tokens;
    /**
     * sa[r] is the start of the suffix of rank r. After buildSuffixArray, rank is its inverse, so
     * rank[sa[r]] == r, which buildLcp relies on.
     */
    private int[] sa;
    private int[] rank;
    /**
     * lcp[0] stays 0, because rank 0 has no predecessor.
     */
    private int[] lcp;

    public SuffixArrayBuilder(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public void build() throws IOException {
        System.out.println("==========================================");
        System.out.println("               suffix array               ");
        System.out.println("==========================================");
        MyTimer.reset();
        readTokens();
        buildSuffixArray();
        buildLcp();
        MyTimer.getTimeInterval("build suffix array ");
        long count = writeDataZ();
        MyTimer.getTimeInterval("write dataZ ");
        System.out.println("total dataZ record num is: " + count);
    }

    // 第i块从全局序号 tokenIndexList.get(i) + Integer.MAX_VALUE 开始
    private void readTokens() throws IOException {
        byte[][] chunks = new byte[tokenIndexList.size()][];
        long length = 0;
        for (int i = 0; i < chunks.length; i++) {
            File file = new File("tokenData/allTokenCsv" + i);
            // A missing chunk file counts as empty: it adds no tokens, but its index still takes
            // its place in tokenIndexList.
            chunks[i] = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // The array is as long as the furthest chunk end, whatever the order of the chunks.
            length = Math.max(length, tokenIndexList.get(i) + Integer.MAX_VALUE + chunks[i].length);
        }
        tokens = new byte[(int) length];
        for (int i = 0; i < chunks.length; i++) {
            int start = (int) (tokenIndexList.get(i) + Integer.MAX_VALUE);
            System.arraycopy(chunks[i], 0, tokens, start, chunks[i].length);
        }
    }

    /**
     * Prefix doubling: sorts the suffixes by their first k tokens for k = 1, 2, 4, ... with two
     * counting sorts per round, until every rank is distinct.
     */
    private void buildSuffixArray() {
        int n = tokens.length;
        sa = new int[n];
        rank = new int[n];
        if (n == 0) {
            return;
        }
        int[] tmp = new int[n];
        // m is the number of distinct rank values. The first round uses the 256 byte values, and
        // later rounds use p from the last renumbering, which is at most n.
        int m = 256;
        int[] cnt = new int[Math.max(m, n) + 1];
        for (int i = 0; i < n; i++) {
            // Adding 128 maps the signed bytes -128..127 onto 0..255, so -1 becomes 127.
            rank[i] = tokens[i] + 128;
            cnt[rank[i]]++;
        }
        for (int i = 1; i < m; i++) {
            cnt[i] += cnt[i - 1];
        }
        for (int i = n - 1; i >= 0; i--) {
            sa[--cnt[rank[i]]] = i;
        }
        for (int k = 1; ; k <<= 1) {
            // 先按第二关键字排序：没有后半段的后缀最小
            int p = 0;
            // These suffixes have no second half, which counts as below every rank, so they come
            // first.
            for (int i = n - k; i < n; i++) {
                tmp[p++] = i;
            }
            // The rest follow in the order of their second half sa[i] = start + k, which the
            // previous round already sorted.
            for (int i = 0; i < n; i++) {
                if (sa[i] >= k) {
                    tmp[p++] = sa[i] - k;
                }
            }
            // 再按第一关键字做稳定的计数排序
            for (int i = 0; i < m; i++) {
                cnt[i] = 0;
            }
            for (int i = 0; i < n; i++) {
                cnt[rank[i]]++;
            }
            for (int i = 1; i < m; i++) {
                cnt[i] += cnt[i - 1];
            }
            for (int i = n - 1; i >= 0; i--) {
                // Walking tmp backwards keeps the counting sort stable, so suffixes tied on the
                // first half stay in second-half order.
                sa[--cnt[rank[tmp[i]]]] = tmp[i];
            }
            // 重新编号
            tmp[sa[0]] = 0;
            p = 1;
            for (int i = 1; i < n; i++) {
                int a = sa[i - 1];
                int b = sa[i];
                // -1 marks a second half past the end; no real rank equals it.
                int a2 = a + k < n ? rank[a + k] : -1;
                int b2 = b + k < n ? rank[b + k] : -1;
                tmp[b] = rank[a] == rank[b] && a2 == b2 ? p - 1 : p++;
            }
            int[] swap = rank;
            rank = tmp;
            tmp = swap;
            // With n distinct ranks the order is final. For n = 1 the first round already stops.
            if (p == n) {
                break;
            }
            m = p;
        }
    }

    // Kasai: lcp[r] is the shared length of the suffixes at sa[r - 1] and sa[r]
    private void buildLcp() {
        int n = tokens.length;
        lcp = new int[n];
        // h carries over between positions. The match for i + 1 is at least h - 1, so the total
        // extension work stays linear.
        int h = 0;
        for (int i = 0; i < n; i++) {
            if (rank[i] > 0) {
                // j is the suffix just before i in sorted order.
                int j = sa[rank[i] - 1];
                while (i + h < n && j + h < n && tokens[i + h] == tokens[j + h]) {
                    h++;
                }
                lcp[rank[i]] = h;
                if (h > 0) {
                    h--;
                }
            } else {
                h = 0;
            }
        }
    }

    private long writeDataZ() throws IOException {
        int n = tokens.length;
        List<Measure> measures = Measure.getMeasuresList();
        long[] starts = new long[measures.size()];
        long[] ends = new long[measures.size()];
        // 每个位置所属的measure
        int[] measureOf = new int[n];
        for (int i = 0; i < n; i++) {
            // -1 marks positions outside every measure; writeDataZ skips pairs that touch them.
            measureOf[i] = -1;
        }
        for (int id = 0; id < measures.size(); id++) {
            starts[id] = measures.get(id).getStartToken() + Integer.MAX_VALUE;
            ends[id] = measures.get(id).getEndToken() + Integer.MAX_VALUE;
            // The bound i < n keeps a measure that ends past the joined tokens from indexing
            // outside the array.
            for (long i = starts[id]; i < ends[id] && i < n; i++) {
                measureOf[(int) i] = id;
            }
        }
        // This width must agree with valueBytes in the parser that later reads dataZ.
        int valueBytes = Config.useLongType == 1 && !Config.granularity.equals("snippet") ? 8 : 4;
        OutputStream os = new BufferedOutputStream(new FileOutputStream(DataZParser.DATA_Z_FILE));
        long count = 0;
        for (int r = 1; r < n; r++) {
            // 沿后缀数组向前走，直到公共前缀短于mlcc
            int shared = Integer.MAX_VALUE;
            // shared is the minimum of lcp[s..r], the common prefix of the suffixes at sa[s-1] and
            // sa[r]. It only falls as s goes down, so the first value below mlcc ends the walk.
            // Each pair of ranks is visited once, from its higher rank.
            for (int s = r; s > 0; s--) {
                shared = Math.min(shared, lcp[s]);
                if (shared < Config.mlcc) {
                    break;
                }
                // Ordering by position puts the smaller start first in every record.
                int p = Math.min(sa[r], sa[s - 1]);
                int q = Math.max(sa[r], sa[s - 1]);
                int mp = measureOf[p];
                int mq = measureOf[q];
                if (mp == mq || mp < 0 || mq < 0) {
                    continue;
                }
                // 左极大：任一边是measure的首个token，或前一个token不同
                if (p != starts[mp] && q != starts[mq] && tokens[p - 1] == tokens[q - 1]) {
                    continue;
                }
                // The length is clipped to both measures. For example, shared 50 with 30 tokens
                // left in mp gives l = 30, which is dropped when mlcc is 40.
                long l = Math.min(shared, Math.min(ends[mp] - p, ends[mq] - q));
                if (l < Config.mlcc) {
                    continue;
                }
                write(os, p - (long) Integer.MAX_VALUE, valueBytes);
                write(os, q - (long) Integer.MAX_VALUE, valueBytes);
                write(os, l, valueBytes);
                count++;
            }
        }
        os.close();
        return count;
    }

    // 低字节在前，与tokenAnalyze相同
    private void write(OutputStream os, long x, int valueBytes) throws IOException {
        for (int i = 0; i < valueBytes; i++) {
            // os.write keeps only the low 8 bits of the shifted value.
            os.write((int) (x >> 8 * i));
        }
    }
}
