/*
 * Wraps the jaredrummler color picker's builder: each setter passes its value on and returns this
 * wrapper for chaining, and show builds the dialog and routes its callbacks to the fragment. A
 * selection goes to onColorSelected and a dismissal to onColorDialogClosed, both with the dialog
 * id set here, so one fragment can tell several pickers apart.
 */
package com.prilavex.galrevik.colorpicker;

import androidx.fragment.app.Fragment;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import listener.ColorPickerListener;

/**
 * Opens the color picker for a fragment that is a ColorPickerListener and hands its result back.
 */
public class ColorPickerDialog {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * One library builder per wrapper collects every setting until show creates the dialog.
         */
        private final com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder =
                com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();

        public Builder setDialogType(int dialogType) {
            builder.setDialogType(dialogType);
            return this;
        }

        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            builder.setShowAlphaSlider(showAlphaSlider);
            return this;
        }

        public Builder setDialogId(int dialogId) {
            builder.setDialogId(dialogId);
            return this;
        }

        public Builder setColor(int color) {
            builder.setColor(color);
            return this;
        }

        public Builder setShowColorShades(boolean showColorShades) {
            builder.setShowColorShades(showColorShades);
            return this;
        }

        public void show(Fragment fragment) {
            // The fragment must implement ColorPickerListener, or this cast throws
            // ClassCastException before any dialog is made.
            final ColorPickerListener listener = (ColorPickerListener) fragment;
            com.jaredrummler.android.colorpicker.ColorPickerDialog dialog = builder.create();
            dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    listener.onColorSelected(dialogId, color);
                }

                @Override
                public void onDialogDismissed(int dialogId) {
                    listener.onColorDialogClosed(dialogId);
                }
            });
            // Added to the fragment's child fragment manager, so the dialog belongs to that
            // fragment rather than to the activity.
            dialog.show(fragment.getChildFragmentManager(), "color-picker-dialog");
        }
    }
}
