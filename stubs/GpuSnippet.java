// Stand-in for the GPU type-3 program named by Config.exe (no GPU here): the same chaining, on the CPU.
// Usage: GpuSnippet <dataZ> <tokenAnalyze> <threshold> <output>
// dataZ: records p, q, l (4-byte values, low byte first, positions in offset form).
// tokenAnalyze: the end token of every measure (4 bytes each); measure i starts where i-1 ends,
// so the ends alone tell which measure holds a position.
// output: one chain of at least two records a line, start1,end1,start2,end2 (end exclusive).

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GpuSnippet {
    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: gpu-snippet dataZ tokenAnalyze threshold output");
            System.exit(2);
        }
        int[] data = readInts(args[0]);
        int[] ends = readInts(args[1]);
        float threshold = Float.parseFloat(args[2]);

        // p, q, l, measure of p, measure of q
        List<long[]> records = new ArrayList<>();
        for (int i = 0; i + 2 < data.length; i += 3) {
            records.add(new long[]{data[i], data[i + 1], data[i + 2], find(ends, data[i]), find(ends, data[i + 1])});
        }
        records.sort((x, y) -> {
            for (int i : new int[]{3, 4, 0, 1}) {
                if (x[i] != y[i]) {
                    return Long.compare(x[i], y[i]);
                }
            }
            return 0;
        });

        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(args[3]), StandardCharsets.UTF_8));
        long start1 = 0, end1 = 0, start2 = 0, end2 = 0, matched = 0;
        int count = 0;
        int chains = 0;
        for (int i = 0; i < records.size(); i++) {
            long[] r = records.get(i);
            long[] last = i > 0 ? records.get(i - 1) : null;
            if (count > 0 && last[3] == r[3] && last[4] == r[4] && r[0] >= end1 && r[1] >= end2
                    && (float) (matched + r[2]) / Math.max(r[0] + r[2] - start1, r[1] + r[2] - start2) >= threshold) {
                end1 = r[0] + r[2];
                end2 = r[1] + r[2];
                matched += r[2];
                count++;
                continue;
            }
            if (count >= 2) {
                writer.printf("%d,%d,%d,%d\n", start1, end1, start2, end2);
                chains++;
            }
            start1 = r[0];
            end1 = r[0] + r[2];
            start2 = r[1];
            end2 = r[1] + r[2];
            matched = r[2];
            count = 1;
        }
        if (count >= 2) {
            writer.printf("%d,%d,%d,%d\n", start1, end1, start2, end2);
            chains++;
        }
        writer.close();
        System.out.println("gpu-snippet stand-in: " + records.size() + " records, " + chains + " type-3 chains");
    }

    private static int[] readInts(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = (bytes[4 * i] & 0xff) | (bytes[4 * i + 1] & 0xff) << 8
                    | (bytes[4 * i + 2] & 0xff) << 16 | (bytes[4 * i + 3] & 0xff) << 24;
        }
        return values;
    }

    // the first measure whose end lies after the position
    private static int find(int[] ends, long pos) {
        int low = 0;
        int high = ends.length - 1;
        while (low < high) {
            int mid = (low + high) / 2;
            if (ends[mid] > pos) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }
}
