/*
 * Switches the app between English, traditional Chinese and simplified Chinese. It sets the
 * default Locale, pushes it into the shared context's resource configuration and saves a short
 * code under "PIA_lang" through PIA_LocalValue. init_lang reads that saved code back and applies
 * it again, and get looks up a string resource by name in the locale applied last.
 * PIA_init.context must be set before any of these calls.
 */
package com.garrirel.pia_framework.Variable;

import android.content.res.Configuration;

import com.garrirel.pia_framework.Android.PIA_init;

import java.util.Locale;

public class PIA_LangString {
	/**
	 * Code of the language applied last; it reads "hk" until a setter or init_lang runs.
	 */
	public static String lang = "hk";

	public static void set_eng() {
		Locale loc = Locale.ENGLISH;
		Locale.setDefault(loc);
		Configuration conf = new Configuration();
		conf.locale = loc;
		// Updating the resources makes later lookups in get resolve against the new locale.
		PIA_init.context.getResources().updateConfiguration(conf,
				PIA_init.context.getResources().getDisplayMetrics());
		lang = "en";
		PIA_LocalValue.set("PIA_lang", "en");
	}

	public static void set_hk() {
		Locale loc = Locale.TRADITIONAL_CHINESE;
		Locale.setDefault(loc);
		Configuration conf = new Configuration();
		conf.locale = loc;
		PIA_init.context.getResources().updateConfiguration(conf,
				PIA_init.context.getResources().getDisplayMetrics());
		lang = "hk";
		PIA_LocalValue.set("PIA_lang", "hk");
	}

	public static void set_zh() {
		Locale loc = Locale.SIMPLIFIED_CHINESE;
		Locale.setDefault(loc);
		Configuration conf = new Configuration();
		conf.locale = loc;
		PIA_init.context.getResources().updateConfiguration(conf,
				PIA_init.context.getResources().getDisplayMetrics());
		lang = "zh";
		PIA_LocalValue.set("PIA_lang", "zh");
	}

	public static void init_lang() {
		String plang = PIA_LocalValue.get("PIA_lang");
		// With no saved choice the app falls back to traditional Chinese, and set_hk also saves
		// "hk" for next time.
		if (plang.isEmpty()) {
			lang = "hk";
			PIA_LangString.set_hk();
		} else {
			switch (plang) {
			case "en":
				PIA_LangString.set_eng();
                break;
			case "hk":
				PIA_LangString.set_hk();
				break;
			case "zh":
				PIA_LangString.set_zh();
				break;
			// An unknown saved code changes nothing and leaves lang at its current value.
			default:
				break;
			}
		}
	}

	public static String get(String name) {
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		int id = PIA_init.context.getResources().getIdentifier(name, "string",
				PIA_init.PackageName);
		return PIA_init.context.getString(id);
	}

}
