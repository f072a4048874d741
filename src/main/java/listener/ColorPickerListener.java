package listener;

/**
 * Receives the picker's result; id is the dialog id the picker was opened with.
 */
public interface ColorPickerListener {
    void onColorSelected(int id, int color);

    void onColorDialogClosed(int id);
}
