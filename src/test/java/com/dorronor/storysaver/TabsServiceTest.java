/*
 * Drives the tabs service's Binder proxy against an in-process Binder whose onTransact records
 * each call. The test checks which interface token, code and argument the proxy writes, and that
 * it reads the reply value. It also checks that an exception written into the reply is rethrown to
 * the caller, and that both parcels of every call end up recycled.
 */
package com.dorronor.storysaver;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import app.tabs.service.Callback;
import app.tabs.service.TabsService;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TabsServiceTest {
    final List<Object> got = new ArrayList<>();
    final List<Parcel> parcels = new ArrayList<>();
    RuntimeException error;

    // The service side: checks the token, notes code and argument, answers 1 to warmUp.
    final Binder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Every data and reply parcel is kept so the test can later read each one's recycled
            // flag.
            Collections.addAll(parcels, data, reply);
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            // Code 2 carries a long and code 3 a binder, matching warmUp and registerCallback;
            // each call appends its code and then its argument to got.
            Collections.addAll(got, code, code == 2 ? data.readLong() : data.readStrongBinder());
            if (error != null) {
                reply.writeException(error);
            } else {
                reply.writeNoException();
                // A nonzero reply reads as true, so warmUp returns true and registerCallback
                // returns false.
                reply.writeInt(code == 2 ? 1 : 0);
            }
            return true;
        }
    };

    @Test
    public void proxySendsTokenCodeAndArgumentReadsReplyAndRecyclesParcels() throws Exception {
        TabsService.Stub.Proxy proxy = new TabsService.Stub.Proxy(remote);
        Callback.Stub callback = new Callback.Stub() {
        };
        assertTrue(proxy.warmUp(42L));
        assertFalse(proxy.registerCallback(callback));
        assertEquals(Arrays.asList(2, 42L, 3, callback), got);
        error = new SecurityException("denied");
        try {
            proxy.warmUp(1);
            fail();
        } catch (SecurityException e) {
            assertEquals("denied", e.getMessage());
        }
        // Three calls with two parcels each; the call that threw must have recycled its parcels
        // too.
        assertEquals(6, parcels.size());
        for (Parcel parcel : parcels) {
            assertTrue(ReflectionHelpers.<Boolean>getField(parcel, "mRecycled"));
        }
    }
}
