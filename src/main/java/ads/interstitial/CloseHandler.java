package ads.interstitial;

/**
 * Closes the ad when its close button is clicked.
 */
public interface CloseHandler {
  void handleClose();
}
