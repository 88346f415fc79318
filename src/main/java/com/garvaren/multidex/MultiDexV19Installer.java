/*
 * Does the same element install as the level-14 installer, but also passes a list that the
 * platform factory fills with IOExceptions for files it could not load. Those exceptions are
 * printed, then merged into the class loader's dexElementsSuppressedExceptions field, new ones
 * first, so they sit alongside the ones the loader already recorded. The element install happens
 * before the exception merge, so a failure while merging leaves the new elements already in place.
 */
package com.garvaren.multidex;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MultiDexV19Installer {
    static void install(ClassLoader classLoader, List files, File optimizedDirectory) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
        Object pathList = MultiDex.findField(classLoader, "pathList").get(classLoader);
        // Filled by the invoked factory method, not by this class; it stays empty when every file
        // loads.
        ArrayList suppressedExceptions = new ArrayList();
        MultiDex.expandFieldArray(pathList, "dexElements", makeElements(pathList, new ArrayList(files), optimizedDirectory, suppressedExceptions));
        if (suppressedExceptions.size() > 0) {
            Iterator it = suppressedExceptions.iterator();
            while (it.hasNext()) {
                ((IOException) it.next()).printStackTrace(System.out);
            }
            Field suppressedField = MultiDex.findField(classLoader, "dexElementsSuppressedExceptions");
            IOException[] oldExceptions = (IOException[]) suppressedField.get(classLoader);
            IOException[] newExceptions;
            if (oldExceptions == null) {
                // With no earlier exceptions the list becomes the whole array, for example 2 new
                // exceptions give an array of length 2.
                newExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
            } else {
                // With 3 earlier and 2 new exceptions the array has length 5: toArray fills
                // indexes 0 and 1 with the new ones, and arraycopy puts the earlier ones at 2 to
                // 4.
                newExceptions = new IOException[(suppressedExceptions.size() + oldExceptions.length)];
                suppressedExceptions.toArray(newExceptions);
                System.arraycopy(oldExceptions, 0, newExceptions, suppressedExceptions.size(), oldExceptions.length);
            }
            suppressedField.set(classLoader, newExceptions);
            return;
        }
    }

    /**
     * Same three-step lookup as the level-14 version, but each candidate has a third list
     * parameter, and the caller's list is passed through to receive IOExceptions.
     */
    static Object[] makeElements(Object pathList, ArrayList files, File optimizedDirectory, ArrayList suppressedExceptions) throws IllegalAccessException, InvocationTargetException {
        Method method = null;
        try {
            method = MultiDex.findMethod(pathList, "makeDexElements", new Class[]{ArrayList.class, File.class, ArrayList.class});
        } catch (Throwable e) {
        }
        if (method == null) {
            try {
                method = MultiDex.findMethod(pathList, "makeDexElements", new Class[]{List.class, File.class, List.class});
            } catch (Throwable e) {
            }
        }
        if (method == null) {
            try {
                method = MultiDex.findMethod(pathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            } catch (Throwable e) {
            }
        }
        return (Object[]) method.invoke(pathList, new Object[]{files, optimizedDirectory, suppressedExceptions});
    }
}
