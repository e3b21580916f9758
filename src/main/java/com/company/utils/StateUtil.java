/*
 * Reads and writes the single State in Config.STATE_FILE; neither method throws, as I/O errors are
 * printed and load then returns an all-default State, the same as when the file is absent.
 */
package com.company.utils;

import com.company.config.Config;
import com.company.model.State;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * Keeps State as JSON in Config.STATE_FILE.
 */
public class StateUtil {
    public static State load() {
        if (!new File(Config.STATE_FILE).exists()) {
            return new State();
        }
        try {
            String json = String.join("\n", FileUtil.readLines(Config.STATE_FILE));
            return new Gson().fromJson(json, State.class);
        } catch (IOException e) {
            e.printStackTrace();
            return new State();
        }
    }

    public static void save(State state) {
        try {
            // Overwrites the file on every save.
            FileUtil.write(Config.STATE_FILE, new Gson().toJson(state), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
