package es.peldevan.is.gpsalarm.free;

/**
 * Attribute sets read with obtainStyledAttributes; each array is in ascending id order, as that
 * call needs.
 */
public final class Styleables {

	/**
	 * Index 0 is the preference's maximum and index 1 its minimum.
	 */
	public static final int[] NumberPickerDialogPreference = { R.attr.maxValue, R.attr.minValue };

	private Styleables() {
	}
}
