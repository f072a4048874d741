/*
 * Implements the advertising-ID contract by sending binder transactions through the base class.
 * Each method builds a request, sends it with its own transaction code, reads one value from the
 * reply and recycles the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AbstractBinderProxy implements AdvertisingIdService {
  /**
   * The constructor is package-private, so only code in this package creates proxies around a
   * binder.
   */
  AdvertisingIdServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public final String getId() throws RemoteException {
    Parcel requestData = createRequestParcel();
    // Transaction codes 1, 2 and 6 must match the numbering the remote service uses for these
    // methods.
    Parcel responseData = transactAndRead(1, requestData);
    String advertisingId = responseData.readString();
    responseData.recycle();
    return advertisingId;
  }

  @Override
  public final boolean setLimitAdTracking(boolean limitEnabled) throws RemoteException {
    Parcel requestData = createRequestParcel();
    // The flag is the only argument and is written after the interface token.
    ParcelUtil.writeBoolean(requestData, limitEnabled);
    Parcel responseData = transactAndRead(2, requestData);
    // The reply must be recycled after the read, because transactAndRead hands ownership of it to
    // this method.
    boolean result = ParcelUtil.readBoolean(responseData);
    responseData.recycle();
    return result;
  }

  @Override
  public final boolean isLimitAdTrackingEnabled() throws RemoteException {
    Parcel requestData = createRequestParcel();
    Parcel responseData = transactAndRead(6, requestData);
    boolean limitAdTrackingEnabled = ParcelUtil.readBoolean(responseData);
    responseData.recycle();
    return limitAdTrackingEnabled;
  }
}
