/* Stand-in for the ad SDK's start-up: it only records that the SDK was asked to start. */
package client;

public final class AdsInitializer {
    private static boolean initialized;

    public static void ensureInitialized() {
        initialized = true;
    }
}
