/*
 * Robolectric tests that call classes from the ad SDK packages and check only what each call
 * returns or hands to a callback. Every test builds fresh objects against the Robolectric
 * application. The last test feeds the content resolver a prepared cursor.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.database.MatrixCursor;

import com.bytedance.msdk.api.t.d.wc.iy;
import com.bytedance.msdk.mediation.wrapper.AdInfoWrapper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/** The bundled ad-SDK pieces. */
@RunWith(RobolectricTestRunner.class)
public class BundledSdkTest {

    @Test
    public void zReportsWhetherTheAppIsDebuggable() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialised with an empty config against the test application before the
        // first check.
        TTAdSdk.init(app, new TTAdConfig.Builder().build());
        // The same call is expected to give false while FLAG_DEBUGGABLE is clear and true once it
        // is set.
        assertEquals(false, new z().d(0, "", null));
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(true, new z().d(0, "", null));
    }

    @Test
    public void adInfoWrapperReadsItsInfoOrZeros() {
        // Three int fields and a map are set so each getter on the wrapper can be matched to its
        // value.
        iy info = new iy();
        info.d = 1;
        info.iy = 11;
        info.r = 13;
        info.qp = new HashMap<>();
        AdInfoWrapper wrapper = new AdInfoWrapper(info);
        assertEquals(1, wrapper.d());
        assertEquals(11, wrapper.iy());
        assertEquals(13, wrapper.r());
        // assertSame requires the very map instance back, not an equal copy.
        assertSame(info.qp, wrapper.qp());

        // Built from null, the wrapper is expected to give 0 for the numbers and null for the map.
        AdInfoWrapper empty = new AdInfoWrapper(null);
        assertEquals(0, empty.d());
        assertEquals(0, empty.r());
        assertNull(empty.qp());
    }

    @Test
    public void reflectiveAndProviderCallsEndWithoutTheHiddenNames() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(new v1(app).d());
        // The slot starts as "not called", so the null assertion proves the callback ran and
        // passed null rather than being skipped.
        String[] handed = {"not called"};
        new x0(app).d(value -> handed[0] = value);
        assertNull(handed[0]);
        assertNull(new z0(app).d());
    }

    @Test
    public void x0HandsOnTheValueInTheProvidersFirstColumn() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixCursor rows = new MatrixCursor(new String[]{""});
        rows.addRow(new Object[]{"serial-1"});
        // Robolectric's setCursor takes a BaseCursor. This anonymous one therefore forwards the
        // five methods used here to a MatrixCursor holding one row.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean isClosed() {
                return rows.isClosed();
            }

            @Override
            public boolean moveToFirst() {
                return rows.moveToFirst();
            }

            @Override
            public int getColumnIndex(String name) {
                return rows.getColumnIndex(name);
            }

            @Override
            public String getString(int column) {
                return rows.getString(column);
            }

            @Override
            public void close() {
                rows.close();
            }
        });
        // The slot starts at null, so seeing the value in it afterwards proves the callback
        // delivered it.
        String[] handed = {null};
        new x0(app).d(value -> handed[0] = value);
        assertEquals("serial-1", handed[0]);
    }
}
