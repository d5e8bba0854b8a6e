/*
 * Shows the preferences screen and fills its two list preferences, background_image and
 * flag_image, with drawables found by reflection. Names starting with b become backgrounds, and
 * names starting with f become flags. Each label drops the prefix, turns underscores into spaces
 * and upper-cases the rest. Each value is the resource id written in decimal.
 */
package com.cymevio.flags.CristianoRonaldo;

import android.os.Bundle;
import android.preference.ListPreference;

import java.lang.reflect.Field;
import java.util.List;

public class PreferencesActivity extends android.preference.PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.preferences);
		SetupBackgroundImageList();
		SetupFlagImageList();
	}

	public void SetupBackgroundImageList() {
		// The preferences layout must define this key, or the casts and setters below fail.
		ListPreference ctrl = (ListPreference) findPreference("background_image");
		List<String> names = new java.util.ArrayList<String>();
		List<Integer> values = new java.util.ArrayList<Integer>();
		// getFields returns fields in no guaranteed order, so the order of the list may differ
		// between runtimes.
		Field[] drawables = com.cymevio.flags.CristianoRonaldo.R.drawable.class.getFields();
		for (Field f : drawables) {
			if (f.getName().startsWith("b")) {
				try {
					String name = f.getName().substring(1).replace('_', ' ').toUpperCase();
					int value = f.getInt(null);
					names.add(name);
					values.add(value);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		
		CharSequence entry_names[] = new CharSequence[names.size()];
		CharSequence entry_values[] = new CharSequence[names.size()];

		for (int i = 0; i < names.size(); i += 1) {
			entry_names[i] = names.get(i);
			entry_values[i] = String.format("%d", values.get(i));
		}

		// Values match labels by index, so a stored selection is a resource id held as a string.
		ctrl.setEntries(entry_names);
		ctrl.setEntryValues(entry_values);
	}

	public void SetupFlagImageList() {
		ListPreference ctrl = (ListPreference) findPreference("flag_image");
		List<String> names = new java.util.ArrayList<String>();
		List<Integer> values = new java.util.ArrayList<Integer>();
		Field[] drawables = com.cymevio.flags.CristianoRonaldo.R.drawable.class.getFields();
		for (Field f : drawables) {
			if (f.getName().startsWith("f")) {
				try {
					// For example, fcloth_1 gets the label CLOTH 1 and, from id 0x7f02001c, the
					// value 2130837532.
					String name = f.getName().substring(1).replace('_', ' ').toUpperCase();
					int value = f.getInt(null);
					names.add(name);
					values.add(value);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		
		CharSequence entry_names[] = new CharSequence[names.size()];
		CharSequence entry_values[] = new CharSequence[names.size()];

		for (int i = 0; i < names.size(); i += 1) {
			entry_names[i] = names.get(i);
			entry_values[i] = String.format("%d", values.get(i));
		}

		ctrl.setEntries(entry_names);
		ctrl.setEntryValues(entry_values);
	}
}
