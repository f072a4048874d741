package ads.interstitial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the close button fully opaque when its fade-in ends or is cancelled.
 */
final class FadeInListener extends AnimatorListenerAdapter {
  private final InterstitialCloseButton closeButton;

  FadeInListener(InterstitialCloseButton closeButton) {
    this.closeButton = closeButton;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    InterstitialCloseButton.getButton(closeButton).setAlpha(1.0f);
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    InterstitialCloseButton.getButton(closeButton).setAlpha(1.0f);
  }
}
