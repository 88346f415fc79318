package com.garvaren.multidex;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipFile;

import dalvik.system.DexFile;

/**
 * Below API 14 PathClassLoader keeps its class path in the fields path (the entries joined by
 * ':'), mPaths, mFiles, mZips and mDexs. The new files go in front of each, as the other
 * installers put them in front of dexElements.
 */
final class MultiDexLegacyInstaller {
    static void install(ClassLoader classLoader, List files) throws IllegalAccessException, NoSuchFieldException, IOException {
        int size = files.size();
        String[] extraPaths = new String[size];
        File[] extraFiles = new File[size];
        ZipFile[] extraZips = new ZipFile[size];
        DexFile[] extraDexs = new DexFile[size];
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < size; i++) {
            File file = (File) files.get(i);
            String entryPath = file.getAbsolutePath();
            // Each entry ends in ':' so the old path can follow directly: /a/x.jar before an old
            // path /b gives /a/x.jar:/b.
            path.append(entryPath).append(':');
            extraPaths[i] = entryPath;
            extraFiles[i] = file;
            // A missing or unreadable file throws here, before any field of the loader has been
            // changed.
            extraZips[i] = new ZipFile(file);
            // The optimized dex goes beside the file, as with the parent directory of the others.
            extraDexs[i] = DexFile.loadDex(entryPath, entryPath + ".dex", 0);
        }
        Field pathField = MultiDex.findField(classLoader, "path");
        // The new entries are put in front of the old path, not in place of it, so the loader
        // still finds its own classes.
        pathField.set(classLoader, path.append((String) pathField.get(classLoader)).toString());
        // Each array gets the new entries in the same order as path, so one index names the same
        // file in all of them.
        MultiDex.expandFieldArray(classLoader, "mPaths", extraPaths);
        MultiDex.expandFieldArray(classLoader, "mFiles", extraFiles);
        MultiDex.expandFieldArray(classLoader, "mZips", extraZips);
        MultiDex.expandFieldArray(classLoader, "mDexs", extraDexs);
    }
}
