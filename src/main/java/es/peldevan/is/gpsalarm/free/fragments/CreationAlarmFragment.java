package es.peldevan.is.gpsalarm.free.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

/**
 * Se encarga de la interfaz de usuario donde podemos crear y
 * modificar una alarma.
 */
public class CreationAlarmFragment extends SherlockFragment {

	// El bundle usado en el método static de construcción será (Key, TipoDato).
	private static final String BUNDLE_ALARM = "alarm_bundle";
	/**
	 * Key for the editing flag in saved state.
	 */
	private static final String BUNDLE_EDIT = "edit_bundle";

	// Alarma que se está creando o editando.
	Alarm alarm;
	// Si está a true se editará una alarma existente en lugar de crear una
	// nueva.
	boolean editing = false;

	/**
	 * With a null alarm no arguments are set, so onCreate builds a fresh alarm and saving inserts
	 * it.
	 */
	public static CreationAlarmFragment newInstance(Alarm alarm) {

		CreationAlarmFragment fragment = new CreationAlarmFragment();
		if (alarm != null) {

			// Si hay alarma se va a editar una alarma ya existente.
			Bundle bundle = new Bundle();

			bundle.putParcelable(BUNDLE_ALARM, alarm);

			fragment.setArguments(bundle);

		}

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Si hay bundles se estableciendo argumentos,es porque se está
		// editando,
		// si hay saveInstanceState quiere decir que la orientación ha cambiado
		// en medio de la edición.
		if (getArguments() != null && savedInstanceState == null) {
			// A fragment built with an alarm first starts from that alarm in editing mode.
			alarm = (Alarm) getArguments().getParcelable(BUNDLE_ALARM);
			editing = true;
		} else if (savedInstanceState != null) {
			// After re-creation the unsaved alarm and its editing flag are restored.
			alarm = (Alarm) savedInstanceState.getParcelable(BUNDLE_ALARM);
			editing = savedInstanceState.getBoolean(BUNDLE_EDIT);
		} else {
			// A fresh alarm with editing false, so saving inserts it.
			alarm = new Alarm();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is attached straight into container, and the superclass returns null. All
		// view lookups in this class therefore go through getActivity().
		inflater.inflate(R.layout.creation_alarm_fragment_layout, container);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Eventos.
		ImageButton imageButton = (ImageButton) getActivity().findViewById(
				R.id.button_map_activity);
		imageButton.setOnClickListener(new OpenMapClickListener(this));

		TextView textView = (TextView) getActivity().findViewById(
				R.id.alarm_name_textview);
		textView.addTextChangedListener(new AlarmNameWatcher(this));

		textView = (TextView) getActivity().findViewById(
				R.id.alarm_message_textview);
		textView.addTextChangedListener(new AlarmMessageWatcher(this));

		SeekBar seekBar = (SeekBar) getActivity().findViewById(
				R.id.distance_seekbar);
		seekBar.setOnSeekBarChangeListener(new DistanceSeekBarListener(this));

		Button button = (Button) getActivity()
				.findViewById(R.id.ringtone_button);
		button.setOnClickListener(new RingtoneClickListener(this));

		// Activo.
		CheckBox checkBox = (CheckBox) getActivity().findViewById(
				R.id.active_checkbox);
		checkBox.setOnCheckedChangeListener(new ActiveCheckListener(this));

		// Vibración.
		checkBox = (CheckBox) getActivity().findViewById(
				R.id.vibration_checkbox);
		checkBox.setOnCheckedChangeListener(new VibrationCheckListener(this));

		// Botón para guardar.
		imageButton = (ImageButton) getActivity()
				.findViewById(R.id.save_alarm);
		// Listeners are attached before updateViews, so its updates write the same values back
		// into the alarm.
		imageButton.setOnClickListener(new SaveAlarmClickListener(this));

		//Actualizar todas las vistas.
		updateViews();

		// Buscamos el banner de la actividad.
		AdView adView = (AdView) getActivity().findViewById(R.id.ad_creation);

		// Same banner as the list screen. CreationAdListener adjusts the bottom margins for it.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("CDA5ED34C4C7046E6E30FE6EB342B021").build();

		// Añadir un AdListener.
		adView.setAdListener(new CreationAdListener(this));

		// Solicitar un banner a Google.
		adView.loadAd(adRequest);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Keeps the unsaved alarm and the editing flag across re-creation, such as a rotation.
		super.onSaveInstanceState(bundle);
		// Al girar la pantalla almacenamos el estado.
		bundle.putParcelable(BUNDLE_ALARM, alarm);
		bundle.putBoolean(BUNDLE_EDIT, editing);
	}

	/**
	 * Copies every alarm field into the widgets. The position row is hidden while the alarm has no
	 * location.
	 */
	private void updateViews() {
		// Contenedor de la posición.
		View v = getActivity().findViewById(R.id.creation_position_layout);

		// Latitud
		if (alarm.getLocation() != null) {
			TextView textView = (TextView) getActivity().findViewById(
					R.id.latitude_text_creation);
			textView.setText(Double.toString(alarm.getLocation().latitude));

			// Longitud
			textView = (TextView) getActivity().findViewById(
					R.id.longitude_text_creation);
			textView.setText(Double.toString(alarm.getLocation().longitude));

			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}

		// Actualiza la barra de distancia.
		SeekBar seekBar = (SeekBar) getActivity().findViewById(
				R.id.distance_seekbar);

		// Activo.
		CheckBox activeCheckBox = (CheckBox) getActivity().findViewById(
				R.id.active_checkbox);
		// Vibración.
		CheckBox vibrationCheckBox = (CheckBox) getActivity().findViewById(
				R.id.vibration_checkbox);

		// Nombre y mensaje.
		TextView nameTextView = (TextView) getActivity().findViewById(
				R.id.alarm_name_textview);
		TextView messageTextView = (TextView) getActivity().findViewById(
				R.id.alarm_message_textview);

		// The bar is offset by 100: a distance of 350 sets progress 250. Values below 100 clamp to
		// progress 0, so the label is read back from the bar.
		seekBar.setProgress(alarm.getDistance() - 100);
		TextView textView = (TextView) getActivity().findViewById(
				R.id.distance_textview_counter);
		textView.setText(String.valueOf(seekBar.getProgress() + 100));

		activeCheckBox.setChecked(alarm.isActive());
		vibrationCheckBox.setChecked(alarm.isVibrationEnabled());

		nameTextView.setText(alarm.getName());

		messageTextView.setText(alarm.getMessage());

		// Actualiza el nombre del ringtone.
		updateRingtoneName(Uri.parse(alarm.getRingtoneUri()));
	}

	// Renderiza el nombre del ringtone como un texto debajo de la etiqueta.
	private void updateRingtoneName(Uri uri) {

		// The label is hidden when no title is found, for example for an empty URI.
		TextView textView = (TextView) getActivity().findViewById(
				R.id.ringtone_name);

		// Devuelve null si no hay nada seleccionado.
		Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);
		String txtName = "";

		if (ringtone != null) {
			txtName = ringtone.getTitle(getActivity());
		}

		// A title that is only whitespace hides the label too.
		if (txtName.trim().length() > 0) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}

		textView.setText(txtName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored and leave the alarm unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// El usuario ha seleccionado un ringtone.
			case 1:
				// Request code 1 is handled as the ringtone picker result.
				Uri uri = (Uri) data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// null para el ringtone predefinido, podemos guardar en Uri
				// vacía.
				if (uri == null) {
					// Keeps the ringtone URI non-null, so Uri.parse in updateViews always gets a
					// string.
					uri = Uri.parse("");
				}

				alarm.setRingtoneUri(uri.toString());

				updateRingtoneName(uri);
				break;
			// Se ha seleccionado una ubicación del mapa.
			case OpenMapClickListener.ACTIVITY_MAP_REQUEST:
				// Volvemos a recuperar la ubicación.
				alarm = (Alarm) data.getParcelableExtra(BUNDLE_ALARM);

				// The map screen returns a whole alarm that replaces this one. Listeners read
				// creationFragment.alarm on each call, so they write into the replacement.
				updateViews();
				break;
			default:
				break;
			}
		}
	}
}
