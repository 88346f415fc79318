/*
 * Adds one extra dex or archive file to the running app's class loader by reflecting into the
 * loader's pathList object and placing newly built entries ahead of its existing dexElements
 * array. installSecondaryDexes chooses an installer by platform level, and the installers rely on
 * findField, findMethod and expandFieldArray from this class to reach the hidden members. Checked
 * exceptions and other Exceptions from the install path are printed to standard output and
 * swallowed, so the caller gets no signal that loading failed.
 */
package com.garvaren.multidex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MultiDex {
    /**
     * Returns null when the context cannot supply a package manager or package name, including
     * when asking for them throws a RuntimeException; only the final lookup can throw
     * NameNotFoundException.
     */
    private static ApplicationInfo findApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager;
        String packageName;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    }

    public static void installSecondaryDexes(Context context, File file) {
        try {
            // The returned info is not kept; a NameNotFoundException thrown here lands in the
            // outer catch and ends the install before anything is changed.
            findApplicationInfo(context);
            ClassLoader classLoader;
            try {
                classLoader = context.getClassLoader();
            } catch (RuntimeException e) {
                return;
            }
            List files = new ArrayList();
            files.add(file);
            // The file's own directory is passed as the optimized-output directory; a file given
            // without a parent path yields null here.
            File parentFile = file.getParentFile();
            if (!files.isEmpty()) {
                // Level 19 and above use the installer that also collects per-file IOExceptions;
                // levels 14 to 18 use the two-argument factory methods.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MultiDexV19Installer.install(classLoader, files, parentFile);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    MultiDexV14Installer.install(classLoader, files, parentFile);
                } else {
                    MultiDexLegacyInstaller.install(classLoader, files);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    // Prepends the given elements to the array held in the named field.
    static void expandFieldArray(Object obj, String fieldName, Object[] extraElements) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(obj, fieldName);
        Object[] original = (Object[]) field.get(obj);
        // The new array takes the original's component type rather than Object, so field.set
        // accepts it; for example 3 existing entries plus 1 extra gives length 4, with the extra
        // at index 0 and the originals at 1 to 3.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        field.set(obj, combined);
    }

    /**
     * Walks from the object's runtime class up through each superclass and returns the first
     * declared field with that name, made accessible. Any Throwable from the lookup, not only a
     * missing field, moves the search one class up; NoSuchFieldException is thrown only after the
     * top of the chain.
     */
    static Field findField(Object obj, String fieldName) throws NoSuchFieldException {
        Class cls = obj.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                if (declaredField.isAccessible()) {
                    return declaredField;
                }
                declaredField.setAccessible(true);
                return declaredField;
            } catch (Throwable e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + obj.getClass());
    }

    /**
     * Same upward search as findField, but the parameter types must match the declared method
     * exactly, and every class that misses prints a stack trace before the search continues.
     */
    static Method findMethod(Object obj, String methodName, Class[] parameterTypes) throws NoSuchMethodException {
        Class cls = obj.getClass();
        while (cls != null) {
            try {
                Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
                if (declaredMethod.isAccessible()) {
                    return declaredMethod;
                }
                declaredMethod.setAccessible(true);
                return declaredMethod;
            } catch (Throwable e) {
                e.printStackTrace();
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + obj.getClass());
    }
}
