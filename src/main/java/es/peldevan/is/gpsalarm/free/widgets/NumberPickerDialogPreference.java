/*
 * Stores an integer preference that is clamped to a minimum and maximum read from XML attributes,
 * and lets the user pick it in a NumberPicker dialog. Every change goes through setValue, which
 * clamps the value and persists and notifies only when it differs. The picker is bound with the
 * current range when the dialog opens and read back when OK closes it. SavedState carries the
 * minimum, maximum and value across instance-state saving, and SavedStateCreator rebuilds it from
 * a parcel.
 */
package es.peldevan.is.gpsalarm.free.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import es.peldevan.is.gpsalarm.free.R;

import net.simonvt.numberpicker.NumberPicker;

/**
 * A dialog preference that lets the user select an integer.
 */
public class NumberPickerDialogPreference extends DialogPreference {

    private NumberPicker picker;

    /**
     * After any setValue call, value lies within these bounds. If the minimum exceeds the maximum,
     * the minimum wins.
     */
    private int minValue;
    private int maxValue;

    private int value;

    public NumberPickerDialogPreference(Context context) {
        this(context, null);
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberPickerDialogPreference, 0, 0);
        try {
            // The minimum is set first while maxValue is still 0, and setValue lets the minimum win.
            // For example, min 5 gives value 5, and max 100 then keeps 5.
            this.setMinValue(array.getInteger(R.styleable.NumberPickerDialogPreference_minValue, 0));
            // With no attribute, the maximum is 100.
            this.setMaxValue(array.getInteger(R.styleable.NumberPickerDialogPreference_maxValue, 100));
        } finally {
            array.recycle();
        }
        
        this.setDialogLayoutResource(R.layout.preference_number_picker_dialog);
        
        this.setPositiveButtonText(android.R.string.ok);
        this.setNegativeButtonText(android.R.string.cancel);
        
        this.setDialogIcon(null);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        
    	// Restoring reads the persisted int, or 0 if none. Otherwise the XML default is used. Both
    	// are clamped, so a default of 150 with a maximum of 100 is stored as 100.
    	this.setValue(restore ? this.getPersistedInt(0) : ((Integer) defaultValue).intValue());
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        
    	// A missing default attribute yields 0, which setValue then raises to the minimum.
    	return a.getInt(index, 0);
    }

    @Override
    protected void onBindDialogView(View view) {
        
    	super.onBindDialogView(view);
        
        ((TextView) view.findViewById(R.id.text_dialog_message)).setText(this.getDialogMessage());
        
        // The picker is assigned only here, so onDialogClosed relies on the dialog having been
        // bound first.
        this.picker = (NumberPicker) view.findViewById(R.id.number_picker);
        this.picker.setMinValue(this.minValue);
        this.picker.setMaxValue(this.maxValue);
        this.picker.setValue(this.value);
    }
    
    private void setMinValue(int value) {
        
    	this.minValue = value;
        // The current value is clamped again against the new bound.
        this.setValue(Math.max(this.value, this.minValue));
    }
    
    private void setMaxValue(int value) {
        
    	this.maxValue = value;
        this.setValue(Math.min(this.value, this.maxValue));
    }

    private void setValue(int value) {
        
    	// The maximum is applied first and the minimum second. With min 10, max 5 and value 7, the
    	// result is min(7,5)=5, then max(5,10)=10.
    	int newValue = Math.min(value, this.maxValue);
        newValue = Math.max(newValue, this.minValue);

        // An unchanged value is neither persisted nor reported.
        if (newValue != this.value) {
            
        	this.value = newValue;
            this.persistInt(this.value);
            this.notifyChanged();
        }
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        
    	super.onDialogClosed(positiveResult);
        
        if (positiveResult) {
            
        	final int newValue = this.picker.getValue();
            // A change listener can veto the new value, in which case it is dropped.
            if (this.callChangeListener(newValue)) { 
                
            	this.setValue(newValue);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        
    	final Parcelable superState = super.onSaveInstanceState();
        
        final SavedState myState = new SavedState(superState);
        myState.minValue = this.minValue;
        myState.maxValue = this.maxValue;
        myState.value = this.value;
        
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        
    	// Only this exact class is unpacked. Any other state goes to the superclass.
    	if (state == null || !state.getClass().equals(SavedState.class)) {
    		
            super.onRestoreInstanceState(state);
        }
        else 
        {
        	
            final SavedState myState = (SavedState) state;
            // Same order as the constructor, so the restored bounds clamp the value. A differing
            // value is persisted again.
            this.setMinValue(myState.minValue);
            this.setMaxValue(myState.maxValue);
            this.setValue(myState.value);
            super.onRestoreInstanceState(myState.getSuperState());
        }
    }
    
    static class SavedState extends BaseSavedState {
        
    	int minValue;
        int maxValue;
        int value;

        public SavedState(Parcelable superState) {
            super(superState);
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.minValue);
            dest.writeInt(this.maxValue);
            dest.writeInt(this.value);
        }

        public SavedState(Parcel source) {
            super(source);
            // These fields are read in the same order writeToParcel writes them.
            this.minValue = source.readInt();
            this.maxValue = source.readInt();
            this.value = source.readInt();
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild the state from a parcel.
         */
        @SuppressWarnings("unused")
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
