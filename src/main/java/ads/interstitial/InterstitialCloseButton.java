package ads.interstitial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.internal.ads.gg0;
import com.google.android.gms.internal.ads.hs;
import com.google.android.gms.internal.ads.ng0;
import com.google.android.gms.internal.ads.ps;

import icons.CloseIconIds;
import platform.VersionSupport;
import runtime.AppRuntime;
import client.AdsInitializer;
import client.AdsSettings;

/**
 * Frame holding one image button; the frame and the button both send clicks to the same handler,
 * so a tap on the padding also counts.
 */
public final class InterstitialCloseButton extends FrameLayout implements View.OnClickListener {

  private final CloseHandler closeHandler;

  private final ImageButton closeButton;

  public InterstitialCloseButton(Context context, CloseButtonConfig config, CloseHandler closeHandler) {
    super(context);
    this.closeHandler = closeHandler;
    // Clicks on the frame itself also reach onClick, not just clicks on the inner button.
    setOnClickListener(this);
    ImageButton imageButton = new ImageButton(context);
    this.closeButton = imageButton;
    setCloseButtonImage();
    imageButton.setBackgroundColor(0);
    imageButton.setOnClickListener(this);
    AdsInitializer.ensureInitialized();
    int paddingLeft = gg0.z(context, config.paddingLeft);
    AdsInitializer.ensureInitialized();
    int paddingTop = gg0.z(context, 0);
    AdsInitializer.ensureInitialized();
    int paddingRight = gg0.z(context, config.paddingRight);
    AdsInitializer.ensureInitialized();
    imageButton.setPadding(paddingLeft, paddingTop, paddingRight, gg0.z(context, config.paddingBottom));
    imageButton.setContentDescription("Interstitial close button");
    AdsInitializer.ensureInitialized();
    // Width is the icon size plus left and right padding, and height is the size plus bottom
    // padding. Top padding is always 0. With size 32, left 4, right 4 and bottom 4, the values
    // passed are 40 and 36.
    int width = gg0.z(context, config.size + config.paddingLeft + config.paddingRight);
    AdsInitializer.ensureInitialized();
    // Gravity 17 is Gravity.CENTER, so the button sits centred inside the frame.
    addView(imageButton, new FrameLayout.LayoutParams(width, gg0.z(context, config.size + config.paddingBottom), 17));
    hs fadeDurationFlag = ps.b1;
    long longValue = ((Long) AdsSettings.getFlags().getValue(fadeDurationFlag)).longValue();
    // A duration of 0 or less means no fade. The button stays fully opaque and no listener is
    // attached.
    if (longValue <= 0) {
      return;
    }
    hs fadeListenerFlag = ps.c1;
    // This stays null when the listener flag is off, so the fade runs with no listener attached.
    FadeInListener fadeInListener = null;
    if (((Boolean) AdsSettings.getFlags().getValue(fadeListenerFlag)).booleanValue()) {
      fadeInListener = new FadeInListener(this);
    }
    // Alpha must be 0 before animating, or the fade would start from fully visible.
    imageButton.setAlpha(0.0f);
    imageButton.animate().alpha(1.0f).setDuration(longValue).setListener(fadeInListener);
  }

  /**
   * A custom icon is used only when the version is supported and the flag is exactly "white" or
   * "black". Empty, "default" or any other value, missing resources, or a NotFoundException all
   * fall back to btn_dialog.
   */
  private final void setCloseButtonImage() {
    hs closeIconFlag = ps.a1;
    String iconColor = (String) AdsSettings.getFlags().getValue(closeIconFlag);
    boolean supported = VersionSupport.isSupported();
    int blackIconId = CloseIconIds.black;
    int whiteIconId = CloseIconIds.white;
    if (supported && !TextUtils.isEmpty(iconColor) && !"default".equals(iconColor)) {
      Resources resources = AppRuntime.getInstance().getResources();
      Drawable drawable = null;
      if (resources != null) {
        try {
          if ("white".equals(iconColor)) {
            drawable = resources.getDrawable(whiteIconId);
          } else if ("black".equals(iconColor)) {
            drawable = resources.getDrawable(blackIconId);
          }
        } catch (Resources.NotFoundException unused) {
          ng0.b("Close button resource not found, falling back to default.");
        }
      }
      if (drawable == null) {
        this.closeButton.setImageResource(android.R.drawable.btn_dialog);
        return;
      }
      this.closeButton.setImageDrawable(drawable);
      // CENTER scaling applies only to the custom drawable. The fallback keeps the default scale
      // type.
      this.closeButton.setScaleType(ImageView.ScaleType.CENTER);
      return;
    }
    this.closeButton.setImageResource(android.R.drawable.btn_dialog);
  }

  /**
   * Hiding uses GONE (8) and showing uses VISIBLE (0). When fading is enabled, hiding also stops
   * any fade that is still running.
   */
  public final void setButtonHidden(boolean hidden) {
    if (hidden) {
      this.closeButton.setVisibility(8);
      hs fadeDurationFlag = ps.b1;
      if (((Long) AdsSettings.getFlags().getValue(fadeDurationFlag)).longValue() > 0) {
        this.closeButton.animate().cancel();
        this.closeButton.clearAnimation();
        return;
      }
      return;
    }
    this.closeButton.setVisibility(0);
  }

  @Override
  public final void onClick(View view) {
    // With no handler, clicks are ignored.
    CloseHandler handler = this.closeHandler;
    if (handler != null) {
      handler.handleClose();
    }
  }

  /**
   * Package-level access to the inner button.
   */
  static ImageButton getButton(InterstitialCloseButton interstitialCloseButton) {
    return interstitialCloseButton.closeButton;
  }
}
