package ads.interstitial;

/**
 * Size and padding of the close button, in dp.
 */
public final class CloseButtonConfig {
  public int size;
  public int paddingLeft;
  public int paddingRight;
  public int paddingBottom;
}
