/*
 * Builds element objects for the given files through the path list's own factory method and places
 * them ahead of the existing dexElements, for platform levels 14 to 18. The factory is found by
 * name and signature through MultiDex.findMethod, trying three candidates in a fixed order.
 */
package com.garvaren.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class MultiDexV14Installer {
    static void install(ClassLoader classLoader, List files, File optimizedDirectory) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        Object pathList = MultiDex.findField(classLoader, "pathList").get(classLoader);
        MultiDex.expandFieldArray(pathList, "dexElements", makeElements(pathList, new ArrayList(files), optimizedDirectory));
    }

    /**
     * Candidates are tried in order: makeDexElements taking ArrayList, then makeDexElements taking
     * List, then makePathElements taking List, each with a File; the first one found is invoked
     * with the copied list and directory.
     */
    static Object[] makeElements(Object pathList, ArrayList files, File optimizedDirectory) throws IllegalAccessException, InvocationTargetException {
        Method method = null;
        try {
            method = MultiDex.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class});
        } catch (Exception e) {
        }
        if (method == null) {
            try {
                method = MultiDex.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class});
            } catch (Throwable e) {
            }
        }
        if (method == null) {
            try {
                method = MultiDex.findMethod(pathList, "makePathElements", new Class[]{List.class, File.class});
            } catch (Throwable e) {
            }
        }
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory});
    }
}
