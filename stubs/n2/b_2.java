/* Stand-in for the ad SDK's interstitial load callback, which is not rebuilt here. */
package n2;

import c2.k_2;

public abstract class b_2 {
    /** The ad loaded. */
    public abstract void b(Object ad);

    /** The ad failed to load. */
    public abstract void a(k_2 error);
}
