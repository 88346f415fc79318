package com.garvaren.multidex;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class MultiDexV14Installer {
    static void install(ClassLoader classLoader, List list, File file) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        Object pathList = MultiDex.findField(classLoader, "pathList").get(classLoader);
        // Copies the list into an ArrayList so it matches the first signature tried.
        MultiDex.expandFieldArray(pathList, "dexElements", makeElements(pathList, new ArrayList(list), file));
    }

    /**
     * Tries makeDexElements(ArrayList, File), then makeDexElements(List, File), then
     * makePathElements(List, File), searching the path list's class and its superclasses. A failed
     * lookup is swallowed so the next signature is tried.
     */
    static Object[] makeElements(Object obj, ArrayList arrayList, File file) throws IllegalAccessException, InvocationTargetException {
        Method findMethod = null;
        try {
            findMethod = MultiDex.findMethod(obj, "makeDexElements", new Class[]{ArrayList.class, File.class});
        } catch (Exception e) {
        }
        if (findMethod == null) {
            try {
                findMethod = MultiDex.findMethod(obj, "makeDexElements", new Class[]{List.class, File.class});
            } catch (Throwable th) {
            }
        }
        if (findMethod == null) {
            try {
                findMethod = MultiDex.findMethod(obj, "makePathElements", new Class[]{List.class, File.class});
            } catch (Throwable th2) {
            }
        }
        return (Object[]) findMethod.invoke(obj, new Object[]{arrayList, file});
    }
}
