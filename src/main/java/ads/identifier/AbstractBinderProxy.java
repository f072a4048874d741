/*
 * Builds binder request parcels and runs synchronous transactions for advertising-ID service
 * proxies. A subclass method calls createRequestParcel, writes its arguments, then passes the
 * parcel to transactAndRead. transactAndRead always recycles the request and returns a reply that
 * the caller must read and recycle. On failure, the reply is recycled before the exception is
 * rethrown.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractBinderProxy implements IInterface {
  private final IBinder binder;

  protected AbstractBinderProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    // The interface token is fixed; the passed descriptor is not used.
    this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
  }

  private final String descriptor;

  /**
   * Every request begins with the interface token, so the remote side can check the caller's
   * interface before it reads any arguments.
   */
  protected final Parcel createRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel transactAndRead(int methodId, Parcel requestParcel) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flag 0 makes this a two-way call that blocks until the reply is filled in.
      binder.transact(methodId, requestParcel, reply, 0);
      // If the remote side wrote an exception into the reply, it is thrown here and handled by the
      // catch below.
      reply.readException();
    } catch (RemoteException | RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      requestParcel.recycle();
    }
    return reply;
  }
}
