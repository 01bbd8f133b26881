package es.peldevan.is.gpsalarm.free.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.AlarmOptionsActivity;
import es.peldevan.is.gpsalarm.free.adapters.AlarmListAdapter;
import es.peldevan.is.gpsalarm.free.adapters.AlarmSelectionListener;
import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.domain.Alarm;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

import java.util.List;

/**
 * List of saved alarms, rebuilt from the database on every resume. It also receives alarm
 * selection callbacks from the adapter.
 */
public class AlarmListFragment extends SherlockListFragment implements
		AlarmSelectionListener {

	private AlarmListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.alarm_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A long press on any row opens the menu inflated in onCreateContextMenu.
		registerForContextMenu(getListView());

		// Buscamos el banner de la actividad.
		AdView adView = (AdView) getActivity().findViewById(R.id.ad_creation);

		// The banner is looked up in the activity's layout, so that layout must contain
		// ad_creation. If the banner fails to load, AlarmListAdListener hides it.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("CDA5ED34C4C7046E6E30FE6EB342B021").build();

		// Añadir un AdListener.
		adView.setAdListener(new AlarmListAdListener(this, adView));

		// Solicitar un banner a Google.
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean used;

		switch (item.getItemId()) {
		case R.id.delete_context:
			// position indexes the adapter, so it picks the row that was long-pressed.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			deleteAlarm((Alarm) adapter.getItem(info.position));
			used = true;
			break;
		case R.id.delete_all_context:
			// null is the signal to delete every alarm; see deleteAlarm.
			deleteAlarm(null);
			used = true;
			break;
		default:
			// Items not handled here go to the superclass, which returns false for them.
			used = super.onContextItemSelected(item);
		}

		return used;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getSherlockActivity().getMenuInflater();
		inflater.inflate(R.menu.list_context_menu, menu);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		Alarm alarm = (Alarm) adapter.getItem(position);

		startActivity(AlarmOptionsActivity.newIntent(getActivity(), alarm));
	}

	/**
	 * Deletes one alarm, or all of them when alarm is null. The database is changed first, then
	 * the adapter's copy, and finally the alarm service is refreshed from the new state.
	 */
	private void deleteAlarm(Alarm alarm) {
		// Borramos de la base de datos.
		AlarmDao dao = new AlarmDao(getActivity());
		// Si se pasa una alarma concreta en lugar de NULL se borra esa alarma,
		// en caso contrario se borran todas las alarmas.
		if (alarm != null) {
			dao.deleteAlarm(alarm);

			// Borramos de memoria.
			adapter.remove(alarm);
		} else {
			dao.deleteAllAlarms();
			adapter.clear();
		}
		// Actualizamos la lista.
		adapter.notifyDataSetChanged();

		// Actualizams los servicios de alarmas.
		AlarmManagerService.refreshAlarms(getActivity());
	}

	@Override
	public final void showAlarmInfo(Alarm alarm) {

		AlarmListInfoFragment fragment = AlarmListInfoFragment
				.newInstance(alarm);

		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();

		// The last two animations play when the transaction is popped off the back stack.
		transaction.setCustomAnimations(R.anim.slide_up_middle,
				R.anim.slide_middle_down, R.anim.slide_down_middle,
				R.anim.slide_middle_up);

		// Being on the back stack lets Back or the info close button pop it and bring the list
		// back.
		transaction.addToBackStack(null);

		// This replaces the whole activity content, not only the list.
		transaction.replace(android.R.id.content, fragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recuperamos las alarmas de la base de datos.
		AlarmDao dao = new AlarmDao(getActivity());
		List<Alarm> alarms = dao.getAllAlarms();

		// Seteamos el adaptador sólo si el número es mayor que 0 para que
		// aparezca un mensaje informativo
		// en caso de la lista esté vacía.
		if (alarms.size() > 0) {
			// A new adapter on each resume picks up alarms edited in other screens. With no alarms
			// the adapter is removed, so the layout's empty message shows.
			adapter = new AlarmListAdapter(getActivity(), alarms, this);
			setListAdapter(adapter);
		} else {
			setListAdapter(null);
		}
	}
}
