/*
 * Tests two library helpers under Robolectric. ExtendableSavedState must survive a Parcel round
 * trip with its keyed bundles and its super state. RemoteProxyBase must put its interface
 * descriptor in each request and rethrow an exception the service writes into its reply. EchoProxy
 * is a minimal subclass, and an in-process Binder plays the service.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import remote.RemoteProxyBase;
import savedstate.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class SavedStateAndProxyTest {

    @Test
    public void extendableSavedStateKeepsItsBundlesByKey() {
        Bundle superState = new Bundle();
        superState.putInt("scroll", 7);
        ExtendableSavedState state = new ExtendableSavedState(superState);
        Bundle first = new Bundle();
        first.putString("text", "one");
        Bundle second = new Bundle();
        second.putString("text", "two");
        state.states.put("first", first);
        state.states.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start, since CREATOR reads from the current position.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, read.states.size());
        assertEquals("one", read.states.get("first").getString("text"));
        assertEquals("two", read.states.get("second").getString("text"));
        // getSuperState returns a Parcelable. The cast holds because a Bundle was passed in.
        assertEquals(7, ((Bundle) read.getSuperState()).getInt("scroll"));
    }

    /** A caller's proxy on the base class. */
    static class EchoProxy extends RemoteProxyBase {
        EchoProxy(IBinder binder) {
            super(binder, "test.IEcho");
        }

        /**
         * Sends the text with transaction code 1 and reads back a string. The reply is recycled
         * here, so this caller owns it. An exception written by the service surfaces from
         * transactAndRead before readString.
         */
        String echo(String text) throws RemoteException {
            Parcel request = newRequestParcel();
            request.writeString(text);
            Parcel reply = transactAndRead(1, request);
            String answer = reply.readString();
            reply.recycle();
            return answer;
        }
    }

    @Test
    public void remoteProxySendsItsDescriptorAndRethrowsTheServiceError() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws if the request's token differs from "test.IEcho", so
                // this passing proves the proxy wrote its descriptor.
                data.enforceInterface("test.IEcho");
                String text = data.readString();
                if (text.isEmpty()) {
                    // An empty text gets an exception in the reply, and the proxy rethrows it as
                    // IllegalArgumentException. Any other text is answered upper-cased, so "hello"
                    // comes back as "HELLO".
                    reply.writeException(new IllegalArgumentException("empty"));
                } else {
                    reply.writeNoException();
                    reply.writeString(text.toUpperCase());
                }
                return true;
            }
        };
        EchoProxy proxy = new EchoProxy(service);
        assertEquals("HELLO", proxy.echo("hello"));
        assertThrows(IllegalArgumentException.class, () -> proxy.echo(""));
    }
}
