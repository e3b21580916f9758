/*
 * Walks the whole tree under dir with Files.walk and keeps each regular file whose name ends with
 * a dot and one of Config.extensionArray, returning them in walk order, not sorted.
 */
package com.company.utils;

import com.company.config.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Walks the dataset with java.nio and keeps the regular files that end with one of
 * Config.extensionArray.
 */
public class FiletravesNIOimpl implements Filetraves {
    private String dir;

    public FiletravesNIOimpl(String dir) {
        this.dir = dir;
    }

    @Override
    public List<File> directoryAllFileList() throws IOException {
        List<File> files = new ArrayList<>();
        Stream<Path> paths = Files.walk(Paths.get(dir));
        Iterator<Path> it = paths.iterator();
        while (it.hasNext()) {
            Path path = it.next();
            if (!Files.isRegularFile(path)) {
                continue;
            }
            String name = path.getFileName().toString();
            for (String extension : Config.extensionArray) {
                // The dot is part of the test, so a file named Djava is not taken for extension
                // java.
                if (name.endsWith("." + extension)) {
                    files.add(path.toFile());
                    // Stopping at the first match adds a file once even when two extensions fit
                    // its name.
                    break;
                }
            }
        }
        // Closing the stream releases the directory handles the walk holds open.
        paths.close();
        return files;
    }
}
