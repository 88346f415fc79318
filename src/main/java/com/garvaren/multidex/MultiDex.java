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
    private static ApplicationInfo findApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager;
        String packageName;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            // Returns null instead of throwing when the context cannot supply a package manager or
            // package name.
            if (packageManager == null || packageName == null) {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        // 128 is PackageManager.GET_META_DATA.
        return packageManager.getApplicationInfo(packageName, 128);
    }

    /**
     * Adds one dex file to the context's class loader and uses its parent directory as the
     * optimized-output directory. Any exception is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public static void installSecondaryDexes(Context context, File file) {
        try {
            findApplicationInfo(context);
            ClassLoader classLoader;
            try {
                classLoader = context.getClassLoader();
            } catch (RuntimeException e) {
                return;
            }
            List arrayList = new ArrayList();
            arrayList.add(file);
            File parentFile = file.getParentFile();
            if (!arrayList.isEmpty()) {
                // From API 19 the element factories take a suppressed-exceptions list. API levels
                // 14 to 18 use the two-argument form.
                if (Build.VERSION.SDK_INT >= 19) {
                    MultiDexV19Installer.install(classLoader, arrayList, parentFile);
                } else if (Build.VERSION.SDK_INT >= 14) {
                    MultiDexV14Installer.install(classLoader, arrayList, parentFile);
                } else {
                    MultiDexLegacyInstaller.install(classLoader, arrayList);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace(System.out);
        }
    }

    // Prepends the given elements to the array held in the named field.
    static void expandFieldArray(Object obj, String fieldName, Object[] extraElements) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(obj, fieldName);
        Object[] original = (Object[]) field.get(obj);
        // Takes the component type from the existing array so that field.set accepts the result.
        // Example: 2 extra and 3 original give 5, with the extras at indices 0 and 1.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        field.set(obj, combined);
    }

    static Field findField(Object obj, String str) throws NoSuchFieldException {
        Class cls = obj.getClass();
        // getDeclaredField sees only a class's own fields, so the search walks up through the
        // superclasses until one declares the name.
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                if (declaredField.isAccessible()) {
                    return declaredField;
                }
                // Required before reading or writing a private field.
                declaredField.setAccessible(true);
                return declaredField;
            } catch (Throwable e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + str + " not found in " + obj.getClass());
    }

    static Method findMethod(Object obj, String str, Class[] clsArr) throws NoSuchMethodException {
        Class cls = obj.getClass();
        while (cls != null) {
            try {
                Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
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
        throw new NoSuchMethodException("Method " + str + " with parameters " + Arrays.asList(clsArr) + " not found in " + obj.getClass());
    }
}
