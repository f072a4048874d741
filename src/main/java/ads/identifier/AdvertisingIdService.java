/*
 * The advertising-ID service contract: read the ID, set the limit-ad-tracking flag, or read it
 * back. Every call may throw RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
  String getId() throws RemoteException;

  boolean setLimitAdTracking(boolean limitEnabled) throws RemoteException;

  boolean isLimitAdTrackingEnabled() throws RemoteException;
}
