/*
 * Home screen whose checkboxes mirror boolean preferences, with rows that open settings, the block
 * list or a sample message bubble, plus optional ads. onViewReady loads ads only when no purchase
 * is recorded and AdUtils allows them, then binds views, restores checkbox states and routes every
 * click to onClick. onClick saves each checkbox's new state unless overlay or
 * notification-listener access is still missing; in that case it opens the system screen instead.
 * onResume and onActivityResult then reconcile the boxes with the access actually granted. Opening
 * settings may first show an interstitial, with navigation deferred to its dismissal.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prilavex.galrevik.AppNotify;
import com.prilavex.galrevik.R;
import com.prilavex.galrevik.activity.MainActivity;
import com.prilavex.galrevik.notification.NotificationService;

import model.ConversationData;
import model.MessageData;
import preferences.AppPreferences;
import util.AdUtils;
import util.TimeUtils;

public class HomeFragment extends BaseClickFragment {

    private LinearLayout settingsLayout, blocklistLayout , tryLayout ;
    private LinearLayout ads1Layout,ads2Layout;
    private AppCompatCheckBox enableCheckBox , removeNotificationCheckBox , vibrateCheckBox , popupAutoCheckBox, showOnLockCheckBox, closeOnReplayCheckBox;

    /**
     * Null when no ad is loaded, when loading failed, or after the ad was dismissed. onClick then
     * opens settings directly.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Every default is true except pefIsCloseOnReplay, which defaults to false. Each stored value
     * is cast to Boolean, so each key must hold a Boolean. This must run after the checkbox fields
     * are bound.
     */
    private void restoreCheckStates() {
        enableCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsEnable),true));
        vibrateCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsVibrateonRemove),true));
        removeNotificationCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsRemoveNotification),true));
        popupAutoCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsShowPopupAuto),true));
        showOnLockCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsShowOnLock),true));
        closeOnReplayCheckBox.setChecked((Boolean) AppPreferences.getInstance().get(getString(R.string.pefIsCloseOnReplay),false));
    }

    /**
     * Loading is asynchronous, so interstitialAd stays null until onAdLoaded. A dismissal or
     * failed show clears the field, opens settings if the fragment is still attached, and starts
     * the next load, so only one ad is held at a time. Exceptions thrown while building the
     * request are printed and leave the field unchanged.
     */
    private void loadInterstitialAd(){
        try{
            String adUnitId = getResources().getString(R.string.interstitialid);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getActivity(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad( LoadAdError error) {
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded( InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            interstitialAd = null;
                            // The dismissal can arrive after the fragment has left its activity,
                            // where getActivity would no longer give a MainActivity to navigate
                            // with.
                            if(HomeFragment.this.isAdded())
                                ((MainActivity) HomeFragment.this.getActivity()).openFragment(new SettingsFragment(),HomeFragment.this);

                            // The reload runs whether or not settings were opened, so a later tap
                            // on settings can show a fresh ad.
                            loadInterstitialAd();
                        }

                        public void onAdFailedToShowFullScreenContent( AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // An ad that fails to show is handled as a dismissed one.
                            onAdDismissedFullScreenContent();
                        }

                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the headline, media, body and call-to-action views from the ad_content layout, then
     * fills the three text views. A missing or non-TextView child throws and stops the text
     * filling. setNativeAd sits after the catch, so the ad is still attached to its view.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        try {
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.contentad_headline));
            nativeAdView.setMediaView(nativeAdView.findViewById(R.id.contentad_imagevideo));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.contentad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.contentad_call_to_action));
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } catch (Exception ignored){}
        nativeAdView.setNativeAd(nativeAd);
    }

    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The toolbar title is reset only when isHidden() is false. A failing MainActivity cast is only
        // logged.
        if(!isHidden())
            try {
                ((MainActivity) getActivity()).setToolbarTitle(R.string.app_name,false);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Runs every time the fragment returns, including after the user comes back from the listener
     * settings opened by onClick. With the box checked but the package absent from the system's
     * enabled_notification_listeners list, the box is cleared and the preference is left as it
     * was. With access present, true is saved. Example: access was revoked in system settings, so
     * the list lacks the package and the box is unchecked.
     */
    public void onResume() {
        super.onResume();
        Log.e("OnresumeFragment","True");
        if(removeNotificationCheckBox.isChecked()){
            String stringSet = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
            // This is a substring test on the colon-separated component list, so any entry
            // containing the package name counts as access.
            if(stringSet == null || !stringSet.contains(getActivity().getPackageName())){
                removeNotificationCheckBox.setChecked(false);
            }else{
                AppPreferences.getInstance().put(getString(R.string.pefIsRemoveNotification),removeNotificationCheckBox.isChecked());
            }
        }
    }

    /**
     * With a purchase recorded or ads disallowed, both native ad containers are hidden and
     * interstitialAd stays null, so the settings row opens directly.
     */
    public void onViewReady( View view) {
        ads1Layout = (LinearLayout) findView(R.id.fragment_home_ll_ads1,view);
        ads2Layout = (LinearLayout) findView(R.id.fragment_home_ll_ads2,view);
        if(!(Boolean) AppPreferences.getInstance().get(getString(R.string.prefKeyPurchase),Boolean.valueOf(false)) && AdUtils.canShowAds(getActivity(),false,false,false)){
            loadInterstitialAd();
            loadNativeAd(ads1Layout,(LinearLayout) ads1Layout.findViewById(R.id.ll_ad1));
            loadNativeAd(ads2Layout,(LinearLayout) ads2Layout.findViewById(R.id.ll_ad2));
        }else {
            ads1Layout.setVisibility(View.GONE);
            ads2Layout.setVisibility(View.GONE);
        }
        settingsLayout = (LinearLayout) findView(R.id.fragment_home_ll_settings,view);
        enableCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_enable,view);
        removeNotificationCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_notification_remove,view);
        vibrateCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_vibrate,view);
        popupAutoCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_show_popup_auto,view);
        showOnLockCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_show_onlockscreen,view);
        closeOnReplayCheckBox = (AppCompatCheckBox) findView(R.id.fragment_home_ch_close_onreplay,view);
        blocklistLayout = (LinearLayout) findView(R.id.fragment_home_ll_blocklist,view);
        tryLayout = (LinearLayout) findView(R.id.fragment_home_ll_try,view);
        // Must follow the findView calls above, because it dereferences every checkbox field.
        restoreCheckStates();
        this.settingsLayout.setOnClickListener(this);
        this.enableCheckBox.setOnClickListener(this);
        this.removeNotificationCheckBox.setOnClickListener(this);
        this.vibrateCheckBox.setOnClickListener(this);
        this.popupAutoCheckBox.setOnClickListener(this);
        this.showOnLockCheckBox.setOnClickListener(this);
        this.closeOnReplayCheckBox.setOnClickListener(this);
        this.blocklistLayout.setOnClickListener(this);
        this.tryLayout.setOnClickListener(this);
    }

    /**
     * Checks AdUtils.canShowAds again on its own. The ad view is inflated up front without a
     * parent. On load it is filled, swapped into adSlot, and the outer adLayout is made visible.
     * On failure only adSlot is hidden; adLayout keeps its current visibility.
     */
    void loadNativeAd(LinearLayout adLayout,LinearLayout adSlot){
        if(AdUtils.canShowAds(getActivity(),false,false,false)){
            NativeAdView adView = (NativeAdView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_content, null);
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.nativeadvanceid));
            builder.forNativeAd( new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded( NativeAd nativeAd) {
                    populateNativeAd(nativeAd,adView);
                    adSlot.removeAllViews();
                    adSlot.addView(adView);
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad( LoadAdError error) {
                    adSlot.setVisibility(View.GONE);
                    super.onAdFailedToLoad(error);
                }
            });
            builder.build().loadAd(new AdRequest.Builder().build());
        }
    }

    public void onClick(View view) {
        super.onClick(view);
        // The one-second debounce applies to the rows; a checkbox's tap is always handled.
        if(!(view instanceof AppCompatCheckBox) && !shouldHandleClick())
            return;
        // Three outcomes. A recorded purchase opens settings at once. Otherwise a loaded
        // interstitial is shown and settings opens from its dismissal callback. With no ad loaded,
        // settings opens at once. Exceptions here are printed and the tap does nothing.
        if (view == this.settingsLayout) {
            try {
                if ((Boolean) AppPreferences.getInstance().get(getString(R.string.prefKeyPurchase),Boolean.valueOf(false))) {
                    if(!isAdded())
                        return;
                    ((MainActivity) getActivity()).openFragment(new SettingsFragment(),HomeFragment.this);
                } else if (interstitialAd != null) {
                    // This branch does not navigate. Settings is opened once the ad is dismissed.
                    interstitialAd.show(getActivity());
                } else {
                    if(!isAdded())
                        return;
                    ((MainActivity) getActivity()).openFragment(new SettingsFragment(),HomeFragment.this);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(view == enableCheckBox){
            Log.e("ISChecked",""+this.enableCheckBox.isChecked());
            // Turning the box on while overlay access is required but missing launches the overlay
            // permission screen with request code 66 and returns without saving; onActivityResult
            // finishes the job. Turning it off always reaches the save below.
            if (this.enableCheckBox.isChecked() && AppNotify.getInstance().needsOverlayPermission() && !Settings.canDrawOverlays(getActivity())) {
                startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getActivity().getPackageName())), 66);
                return;
            }
            AppPreferences.getInstance().put(getString(R.string.pefIsEnable),enableCheckBox.isChecked());
        }else if(view == removeNotificationCheckBox){
            // Same pattern for notification access. Turning on without access opens the listener
            // settings and writes nothing here; onResume later saves the state or clears the box.
            // Turning off is saved directly.
            if(removeNotificationCheckBox.isChecked()) {
                String stringSet = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
                if (stringSet == null || !stringSet.contains(getActivity().getPackageName())) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    return;
                }
                Log.e("Notification","Yes allow");
            }
            AppPreferences.getInstance().put(getString(R.string.pefIsRemoveNotification),removeNotificationCheckBox.isChecked());
        }else if(view == vibrateCheckBox){
            AppPreferences.getInstance().put(getString(R.string.pefIsVibrateonRemove),vibrateCheckBox.isChecked());
        }else if(view == popupAutoCheckBox){
            AppPreferences.getInstance().put(getString(R.string.pefIsShowPopupAuto),popupAutoCheckBox.isChecked());
        }else if(view == showOnLockCheckBox){
            AppPreferences.getInstance().put(getString(R.string.pefIsShowOnLock),showOnLockCheckBox.isChecked());
        }else if(view == closeOnReplayCheckBox){
            AppPreferences.getInstance().put(getString(R.string.pefIsCloseOnReplay),closeOnReplayCheckBox.isChecked());
        }else if(view == tryLayout){
            // Show a sample message bubble
            MessageData msg = new MessageData();
            msg.setIncoming(true);
            msg.setText("Hello dude! \nPlease give me some feedback for Notify Bubble aap.");
            msg.setSender("Alex");
            msg.setTime(TimeUtils.currentTime());
            NotificationService service = new NotificationService();
            ConversationData conversation = new ConversationData();
            conversation.getMessages().add(msg);
            conversation.setPackageName(AppNotify.getInstance().getPackageName());
            service.showMessage(conversation, msg);
        } else if(view == blocklistLayout){
            ((MainActivity) getActivity()).openFragment(new BlockListFragment(),HomeFragment.this);
        }
    }

    /**
     * Only request code 66, sent from the enable checkbox, is handled. resultCode is ignored and
     * the overlay permission is read again. If granted, the box, still checked from the tap, is
     * saved. If not, the box is unchecked and the stored preference keeps its previous value.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==66 && AppNotify.getInstance().needsOverlayPermission()) {
            if (Settings.canDrawOverlays(getActivity())) {
                AppPreferences.getInstance().put(getString(R.string.pefIsEnable),enableCheckBox.isChecked());
            }else{
                enableCheckBox.setChecked(false);
            }
        }
    }
}
