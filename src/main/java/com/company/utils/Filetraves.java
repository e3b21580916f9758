package com.company.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Lists the source files of a dataset.
 */
public interface Filetraves {
    List<File> directoryAllFileList() throws IOException;
}
