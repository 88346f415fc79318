/*
 * Checks MultiDex.installSecondaryDexes on two class loaders. On a real PathClassLoader, the
 * pathList.dexElements array should gain the new jar at the front. The test application's own
 * loader has no pathList, so the failure is expected to be printed rather than thrown. The jars
 * are empty zip files written under the app's files directory.
 */
package com.garvaren.multidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipOutputStream;

import dalvik.system.PathClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiDexTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private File jar(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Closing a ZipOutputStream with no entries still writes a valid, empty zip.
        new ZipOutputStream(new FileOutputStream(file)).close();
        return file;
    }

    private static Object[] dexElements(ClassLoader loader) throws Exception {
        // Reads the loader's element list the same reflective way the code under test does.
        Object pathList = MultiDex.findField(loader, "pathList").get(loader);
        return (Object[]) MultiDex.findField(pathList, "dexElements").get(pathList);
    }

    @Test
    public void theSecondaryDexGoesFirstInThePathClassLoader() throws Exception {
        PathClassLoader loader = new PathClassLoader(jar("classes.jar").getPath(), getClass().getClassLoader());
        Object[] before = dexElements(loader);
        // The wrapper returns the test's PathClassLoader, so the install targets it instead of the
        // application's loader.
        MultiDex.installSecondaryDexes(new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        }, jar("classes2.jar"));
        Object[] after = dexElements(loader);
        // The new element comes first and the original element moves to second place unchanged.
        assertEquals(2, after.length);
        assertTrue(after[0].toString().contains("classes2.jar"));
        assertEquals(before[0], after[1]);
    }

    @Test
    public void aLoaderWithoutDexElementsOnlyPrintsTheFailure() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and restored in finally, even when the install
        // throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MultiDex.installSecondaryDexes(app, jar("classes2.jar"));
        } finally {
            System.setOut(out);
        }
        // The assert checks that the exception text was printed to standard output.
        assertTrue(printed.toString("UTF-8").contains("NoSuchFieldException: Field pathList not found"));
    }
}
