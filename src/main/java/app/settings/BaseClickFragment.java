/*
 * Base fragment that calls the subclass's onViewReady with the created view from onViewCreated. It
 * also offers a click gate that hides the keyboard and drops clicks arriving within one second of
 * the last accepted one. Subclasses register themselves as click listeners and override onClick.
 */
package app.settings;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import util.DrawableUtils;

public abstract class BaseClickFragment extends Fragment implements View.OnClickListener {

    public abstract void onViewReady(View view);

    private long lastClickTime = 0;


    public View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public View findView(int resId, View root) {
        return root.findViewById(resId);
    }

    /**
     * Hides the keyboard on every call, even when the click is rejected. lastClickTime moves only
     * on an accepted click, so rapid taps keep being measured from the first accepted one.
     */
    public boolean shouldHandleClick() {
        DrawableUtils.getInstance().hideKeyboard(getActivity());
        // Ignore clicks that come within one second of the last handled one
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return false;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void onClick( View view) {
    }

    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }
}
