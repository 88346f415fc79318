/*
 * Stand-in for the game's native layer (the C++ game behind org.zy.cpp.Compiler's natives): a
 * Robolectric shadow that records the prize lists the Java side hands the game. The other
 * natives are the host's no-ops.
 */
package host;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.zy.cpp.Compiler;

@Implements(Compiler.class)
public class ShadowCompiler {
    public static final List<String> activeProps = new ArrayList<String>();

    @Implementation
    protected static void giveActiveProps(String props) {
        activeProps.add(props);
    }

    @Resetter
    public static void reset() {
        activeProps.clear();
    }
}
