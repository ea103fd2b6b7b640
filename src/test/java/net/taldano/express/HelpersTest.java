/*
 * Robolectric tests of three static helpers: URL parameter lookup, stream reading and the app
 * version name.
 */
package net.taldano.express;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void readsTheExactParameterAfterTheQueryMark() {
        // "xy" must match its own parameter and not the earlier "x=1", so the name has to match
        // exactly, not as a prefix.
        assertEquals("2", HomeFragment.readValueFromUrlStrByParamName("https://a/b?x=1&xy=2", "xy"));
        // With no question mark, the whole string is read as the parameter list.
        assertEquals("1", HomeFragment.readValueFromUrlStrByParamName("x=1&y=2", "x"));
        // "xx" is not "x", so no value is found; an empty string or null also gives null.
        assertNull(HomeFragment.readValueFromUrlStrByParamName("a?xx=1", "x"));
        assertNull(HomeFragment.readValueFromUrlStrByParamName("", "x"));
        assertNull(HomeFragment.readValueFromUrlStrByParamName(null, "x"));
    }

    @Test
    public void streamToStringReadsToTheEndOrGivesNull() {
        // 8 characters repeated 300 times gives 2400 characters, which must come back whole.
        String text = "express-".repeat(300);
        assertEquals(text, StreamTools.streamToString(new ByteArrayInputStream(text.getBytes())));
        // A stream whose read throws IOException is expected to yield null instead of an
        // exception.
        assertNull(StreamTools.streamToString(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        }));
    }

    @Test
    public void appVersionNameIsTheManifests() {
        // The name read from the package manager must equal the build's VERSION_NAME.
        assertEquals(BuildConfig.VERSION_NAME, SetFragment.getAppVersionName(RuntimeEnvironment.getApplication()));
    }
}
