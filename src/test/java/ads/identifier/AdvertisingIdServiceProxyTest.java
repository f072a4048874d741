/*
 * Checks AdvertisingIdServiceProxy against an in-process Binder that plays the service, so each
 * proxy call becomes a real transaction that the fake answers from its own state. The fake returns
 * a fixed id for code 1, stores a flag for code 2 and reads it back for any other code. The last
 * part makes the fake write an exception into the reply and expects the proxy to rethrow it with
 * the same message.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceProxyTest {

    /** Answers codes 1, 2 and 6 as the advertising-id service does. */
    static class FakeService extends Binder {
        /**
         * Starts true, so the first query is expected to report limited tracking.
         */
        boolean limited = true;
        String failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The fake rejects a parcel that does not start with this interface token, so every
            // passing call also proves the proxy writes it.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (failure != null) {
                reply.writeException(new IllegalStateException(failure));
                return true;
            }
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("ad-id-42");
            } else if (code == 2) {
                // Code 2 stores the flag that was sent and answers 1, which the proxy returns as
                // true.
                limited = data.readInt() != 0;
                reply.writeInt(1);
            } else {
                reply.writeInt(limited ? 1 : 0);
            }
            return true;
        }
    }

    @Test
    public void asksTheServiceAndRethrowsItsError() throws Exception {
        FakeService service = new FakeService();
        AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(service);
        assertEquals("ad-id-42", proxy.getId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        assertTrue(proxy.setLimitAdTracking(false));
        assertFalse(service.limited);
        assertFalse(proxy.isLimitAdTrackingEnabled());

        // Once failure is set, every code replies with the exception instead of a result.
        service.failure = "no id";
        IllegalStateException error = assertThrows(IllegalStateException.class, proxy::getId);
        assertEquals("no id", error.getMessage());
    }
}
