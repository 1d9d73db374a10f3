/*
 * Boots AppActivity once under Robolectric, then replays the script file one line at a time. Each
 * line is matched to a static method by name and argument count, invoked by reflection, and its
 * result is printed after the main looper has run whatever the call posted.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, with Robolectric as the host, then plays the game script's side of the
 * JS bridge: each line of the file named by -Dcalls is "methodName<TAB>arg<TAB>...", a call to
 * AppActivity's public static method of that name. Not a test: run it on its own (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Android log output, the app's own included, to standard output, so it is printed
        // alongside the result lines.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        // The script path comes from the calls system property, else calls.txt in the working
        // directory. The whole file is read before the first call.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            if (line.isBlank()) {
                continue;
            }
            // split drops trailing empty fields, so "name<TAB>" looks up a no-argument method. The
            // count looked up is parts.length - 1, so every parts[i + 1] below exists.
            String[] parts = line.split("\t");
            Method method = find(parts[0], parts.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String arg = parts[i + 1];
                // Only boolean and int parameters are converted; any other type gets the raw
                // string. A bad int such as "x" throws NumberFormatException and ends the run, and
                // parseBoolean turns anything but "true" into false.
                args[i] = types[i] == boolean.class ? (Object) Boolean.parseBoolean(arg)
                        : types[i] == int.class ? (Object) Integer.parseInt(arg) : arg;
            }
            Object result = method.invoke(null, args);
            // Runs what the call posted to the main thread before printing, so its effects come
            // before its result line. A void method prints null.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(parts[0] + " -> " + result);
        }
    }

    /**
     * Returns the first public method, inherited ones included, that has this name and count.
     * Between overloads with the same count, which one is found follows getMethods order, which
     * Java leaves unspecified.
     */
    private static Method find(String name, int argCount) {
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount
                    && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        throw new IllegalArgumentException("no public static method " + name + " with " + argCount + " arguments");
    }
}
