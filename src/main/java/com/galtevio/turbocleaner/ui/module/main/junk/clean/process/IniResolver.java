package com.galtevio.turbocleaner.ui.module.main.junk.clean.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the sections of an INI text: "[section]" headers followed by "key = value" lines. Lines
 * starting with ';' or '#' are comments. Keys and values are trimmed, and keys keep file order.
 */
public class IniResolver {
    private final Map<String, Map<String, String>> mSections =
            new LinkedHashMap<String, Map<String, String>>();

    /**
     * Replaces everything loaded before. Lines before the first section, and lines without '=',
     * are skipped.
     */
    public synchronized void load(Reader reader) throws IOException {
        mSections.clear();
        BufferedReader in = new BufferedReader(reader);
        Map<String, String> section = null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                String name = line.substring(1, line.length() - 1).trim();
                section = mSections.get(name);
                if (section == null) {
                    section = new LinkedHashMap<String, String>();
                    mSections.put(name, section);
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (section == null || eq <= 0) {
                continue;
            }
            section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    /**
     * A copy of the section's keys; empty, not null, when the section is absent.
     */
    public synchronized Collection<String> getAllKey(String section) {
        Map<String, String> values = mSections.get(section);
        if (values == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(values.keySet());
    }

    /**
     * Null when the section or the key is absent.
     */
    public synchronized String getValue(String section, String key) {
        Map<String, String> values = mSections.get(section);
        if (values == null) {
            return null;
        }
        return values.get(key);
    }
}
