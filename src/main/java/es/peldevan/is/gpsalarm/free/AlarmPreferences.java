/*
 * Switches the language of the application at run time. The given code becomes the JVM default
 * locale and also the locale in the resource configuration of the application context, which later
 * screens use to look up their text.
 */
package es.peldevan.is.gpsalarm.free;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the preferences that change how the application shows itself.
 */
public final class AlarmPreferences {

	private AlarmPreferences() {
	}

	/**
	 * Puts the language (a code such as "en" or "es") in force for the application's resources, so
	 * that screens opened from now on show it.
	 */
	public static void applyPreference(Activity activity, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources resources = activity.getApplicationContext().getResources();
		// The current configuration is copied so that only the locale changes and every other
		// setting stays as it was.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}
}
