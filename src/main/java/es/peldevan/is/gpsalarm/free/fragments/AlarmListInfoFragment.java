/*
 * Shows one alarm's details read-only, laid over the list. newInstance stores the alarm in the
 * arguments bundle, and onActivityCreated reads it back, wires the close button and fills one text
 * view per field. Views are looked up through the activity rather than through this fragment's own
 * view.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

/**
 * Muestra la información de una alarma superpuesta sobre la lista.
 */
public class AlarmListInfoFragment extends SherlockFragment {

	// El bundle usado en el método static de construcción será (Key, TipoDato).
	private static final String BUNDLE_ALARM = "alarm_bundle";

	// Alarma cuya información se muestra.
	private Alarm alarm;

	/**
	 * Arguments are used instead of a constructor parameter because the framework re-creates
	 * fragments with the no-argument constructor and restores their arguments.
	 */
	public static AlarmListInfoFragment newInstance(Alarm alarm) {
		AlarmListInfoFragment fragment = new AlarmListInfoFragment();

		Bundle bundle = new Bundle();

		bundle.putParcelable(BUNDLE_ALARM, alarm);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.alarm_list_info_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Leemos los datos de la alarma del bundle.
		if (getArguments() != null) {
			// newInstance always sets arguments, so alarm is filled before the fields below are
			// read.
			alarm = (Alarm) getArguments().getParcelable(BUNDLE_ALARM);
		}

		// Click para cerrar.
		ImageButton closeButton = (ImageButton) getActivity()
				.findViewById(R.id.info_alarm_close_button);
		// The listener pops the back stack entry that showAlarmInfo added, which returns to the
		// list.
		closeButton.setOnClickListener(new InfoCloseClickListener(this));

		// Nombre de la alarma.
		TextView textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_name);
		textView.setText(alarm.getName());

		// Mensaje.
		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_message);
		textView.setText(alarm.getMessage());

		// Distancia.
		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_distance);
		// Distance is printed as a plain integer with no unit appended.
		textView.setText(Integer.toString(alarm.getDistance()));

		// Latitud.
		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_latitude);
		// Double.toString prints coordinates in full, for example 40.4168, and values smaller than
		// 0.001 in size use exponent form such as 1.0E-4.
		textView.setText(Double.toString(alarm.getLocation().latitude));

		// Longitud
		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_longitude);
		textView.setText(Double.toString(alarm.getLocation().longitude));

		// Ringtone.
		Uri uri = Uri.parse(alarm.getRingtoneUri());
		// getRingtone may return null, and then the name stays empty.
		Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);

		String ringtoneName = "";

		if (ringtone != null) {
			ringtoneName = ringtone.getTitle(getActivity());
		}

		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_ringtone);
		textView.setText(ringtoneName);

		// Activo.
		textView = (TextView) getActivity().findViewById(R.id.info_alarm_active);

		// Flags are shown as the positive or negative string resource rather than as true or
		// false.
		String active = alarm.isActive() ? getString(R.string.info_alarm_boolean_positive)
				: getString(R.string.info_alarm_boolean_negative);
		textView.setText(active);

		// Vibración.
		textView = (TextView) getActivity().findViewById(
				R.id.info_alarm_vibration);

		String vibration = alarm.isVibrationEnabled() ? getString(R.string.info_alarm_boolean_positive)
				: getString(R.string.info_alarm_boolean_negative);
		textView.setText(vibration);
	}

}
