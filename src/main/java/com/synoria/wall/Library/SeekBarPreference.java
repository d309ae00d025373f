/*
 * Keeps an int preference edited in a dialog holding one SeekBar. The value is read from storage
 * when the preference attaches and again each time the dialog opens. It is written back only when
 * the dialog closes with a positive result that the change listener accepts.
 */
package com.synoria.wall.Library;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference that stores an int, chosen on a SeekBar from 0 to android:max. The renderer and
 * the settings' reset read and write these values as ints.
 */
public class SeekBarPreference extends DialogPreference {

    private int max;
    private int value;
    private SeekBar seekBar;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read straight from the XML attributes in the platform namespace, so a declaration
        // without android:max gives a range of 0 to 100.
        this.max = attrs.getAttributeIntValue(
            "http://schemas.android.com/apk/res/android", "max", 100);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return (array.getInt(index, 0));
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // On restore, the field's current value, 0 on a fresh object, is only the fallback for a
        // missing stored int.
        this.value = restore ? getPersistedInt(this.value) : (Integer) defaultValue;
        return;
    }

    @Override
    protected View onCreateDialogView() {
        this.seekBar = new SeekBar(getContext());
        this.seekBar.setMax(this.max);
        // Shows the stored value, which the reset may have changed since the screen opened.
        this.seekBar.setProgress(getPersistedInt(this.value));
        return (this.seekBar);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && callChangeListener(this.seekBar.getProgress())) {
            this.value = this.seekBar.getProgress();
            persistInt(this.value);
        }
        return;
    }
}
