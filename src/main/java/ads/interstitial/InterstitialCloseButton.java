/*
 * Builds a frame that holds the interstitial close button and reports any tap on it to a
 * CloseHandler. The constructor sizes and pads the button from a config in dp and chooses its icon
 * from a colour flag. If the fade duration flag is above zero, the button fades in.
 * setButtonHidden reads that same flag again, so a hide can stop a fade that is still running.
 */
package ads.interstitial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.DisplayUnits;

import icons.CloseIconIds;
import platform.VersionSupport;
import runtime.AppRuntime;
import client.AdsInitializer;
import client.AdsSettings;

public final class InterstitialCloseButton extends FrameLayout implements View.OnClickListener {

  private final CloseHandler closeHandler;

  private final ImageButton closeButton;

  /**
   * The frame and the inner button both use this as their click listener, so a tap on the padding
   * around the button also closes.
   */
  public InterstitialCloseButton(Context context, CloseButtonConfig config, CloseHandler closeHandler) {
    super(context);
    this.closeHandler = closeHandler;
    setOnClickListener(this);
    this.closeButton = new ImageButton(context);
    setCloseButtonImage();
    closeButton.setBackgroundColor(Color.TRANSPARENT);
    closeButton.setOnClickListener(this);
    AdsInitializer.ensureInitialized();
    int paddingLeft = DisplayUnits.dpToPixels(context, config.paddingLeft);
    AdsInitializer.ensureInitialized();
    // Top padding is always 0. Only left, right and bottom come from the config.
    int paddingTop = DisplayUnits.dpToPixels(context, 0);
    AdsInitializer.ensureInitialized();
    int paddingRight = DisplayUnits.dpToPixels(context, config.paddingRight);
    AdsInitializer.ensureInitialized();
    closeButton.setPadding(paddingLeft, paddingTop, paddingRight, DisplayUnits.dpToPixels(context, config.paddingBottom));
    closeButton.setContentDescription("Interstitial close button");
    AdsInitializer.ensureInitialized();
    // Width adds both side paddings to the icon size. For example, size 32 with paddings of 4 and
    // 4 gives 40 dp. Height is size plus bottom padding.
    int width = DisplayUnits.dpToPixels(context, config.size + config.paddingLeft + config.paddingRight);
    AdsInitializer.ensureInitialized();
    // The button sits centred inside the frame.
    addView(closeButton, new FrameLayout.LayoutParams(width, DisplayUnits.dpToPixels(context, config.size + config.paddingBottom), Gravity.CENTER));
    long fadeDuration = (Long) AdsSettings.getFlags().getValue(AdsFlags.fadeInDuration);
    // A duration of zero or less skips the fade, and the button stays at full alpha.
    if (fadeDuration <= 0) {
      return;
    }
    FadeInListener fadeInListener = null;
    // The animation gets a listener only when this flag is true. Otherwise it gets null.
    if ((Boolean) AdsSettings.getFlags().getValue(AdsFlags.fadeInListener)) {
      fadeInListener = new FadeInListener(this);
    }
    // Alpha is set to zero first, so the fade starts from invisible.
    closeButton.setAlpha(0.0f);
    closeButton.animate().alpha(1.0f).setDuration(fadeDuration).setListener(fadeInListener);
  }

  private final void setCloseButtonImage() {
    String iconColor = (String) AdsSettings.getFlags().getValue(AdsFlags.closeIconColor);
    // A coloured icon is tried only when VersionSupport passes and the flag is set to something
    // other than empty or "default". Every other case uses the stock dialog icon.
    if (VersionSupport.isSupported() && !TextUtils.isEmpty(iconColor) && !"default".equals(iconColor)) {
      Resources resources = AppRuntime.getInstance().getResources();
      Drawable drawable = null;
      // Null resources, a missing resource, or any colour other than "white" or "black" leaves the
      // drawable null, and the fallback icon is used.
      if (resources != null) {
        try {
          if ("white".equals(iconColor)) {
            drawable = resources.getDrawable(CloseIconIds.white);
          } else if ("black".equals(iconColor)) {
            drawable = resources.getDrawable(CloseIconIds.black);
          }
        } catch (Resources.NotFoundException unused) {
          AdsLog.warn("Close button resource not found, falling back to default.");
        }
      }
      if (drawable == null) {
        this.closeButton.setImageResource(android.R.drawable.btn_dialog);
        return;
      }
      this.closeButton.setImageDrawable(drawable);
      // CENTER scaling is applied only to the coloured drawables, not to the fallback.
      this.closeButton.setScaleType(ImageView.ScaleType.CENTER);
      return;
    }
    this.closeButton.setImageResource(android.R.drawable.btn_dialog);
  }

  /**
   * Hiding uses GONE and showing uses VISIBLE. When fading is enabled, hiding also stops any fade
   * that is still running.
   */
  public final void setButtonHidden(boolean hidden) {
    if (hidden) {
      this.closeButton.setVisibility(View.GONE);
      if ((Long) AdsSettings.getFlags().getValue(AdsFlags.fadeInDuration) > 0) {
        this.closeButton.animate().cancel();
        this.closeButton.clearAnimation();
        return;
      }
      return;
    }
    this.closeButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onClick(View view) {
    // With a null handler, taps are ignored.
    if (closeHandler != null) {
      closeHandler.handleClose();
    }
  }

  /**
   * Gives code in this package access to the private inner button.
   */
  static ImageButton getButton(InterstitialCloseButton interstitialCloseButton) {
    return interstitialCloseButton.closeButton;
  }
}
