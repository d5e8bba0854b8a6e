/*
 * Builds the choices of the background and flag list preferences at run time by scanning the
 * generated drawable resource class with reflection. Drawables whose field name starts with b
 * become backgrounds and those starting with f become flags; both methods take the same steps and
 * differ only in that prefix and the preference key. Each must run after
 * addPreferencesFromResource, since it looks the preference up by key.
 */
package com.belsavik.flags;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends PreferenceActivity {
	
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);
        
        SetupBackgroundImageList();
    	SetupFlagImageList();
    }
	
	public void SetupBackgroundImageList() {
		
		@SuppressWarnings("deprecation")
		ListPreference ctrl = (ListPreference) this.findPreference("background_image");
		List<String> items = new ArrayList<String>();
		List<Integer> values = new ArrayList<Integer>();
		Field[] drawables = R.drawable.class.getFields();
		
		for (Field res : drawables) {
			
			if (res.getName().startsWith("b")) {
				
				try {
					String name = res.getName();
					// The id is read before anything is added, so a field that throws adds neither
					// a label nor a value and the two lists keep matching indexes.
					int value = res.getInt(null);
					// The label drops the prefix letter, turns underscores into spaces and
					// upper-cases the rest, so a field fred_star would be listed as RED STAR.
					name = name.substring(1).replace('_', ' ').toUpperCase();
					
					items.add(name);
					values.add(Integer.valueOf(value));
				}
				catch (IllegalArgumentException e) {
				}
				catch (IllegalAccessException e) {
				}
			}
		}
		
		CharSequence[] entries = new CharSequence[items.size()];
		CharSequence[] entryValues = new CharSequence[items.size()];
		
		for (int i = 0; i < items.size(); ++i) {
			entries[i] = items.get(i);
			// The stored value is the resource id as a decimal string; entry order follows
			// getFields, whose order Java does not define.
			entryValues[i] = String.format("%d", values.get(i));
		}
		
		ctrl.setEntries(entries);
		ctrl.setEntryValues(entryValues);
	}
	
	public void SetupFlagImageList() {
		
		@SuppressWarnings("deprecation")
		ListPreference ctrl = (ListPreference) this.findPreference("flag_image");
		List<String> items = new ArrayList<String>();
		List<Integer> values = new ArrayList<Integer>();
		Field[] drawables = R.drawable.class.getFields();
		
		for (Field res : drawables) {
			
			if (res.getName().startsWith("f")) {
				
				try {
					String name = res.getName();
					int value = res.getInt(null);
					name = name.substring(1).replace('_', ' ').toUpperCase();
					
					items.add(name);
					values.add(Integer.valueOf(value));
				}
				catch (IllegalArgumentException e) {
				}
				catch (IllegalAccessException e) {
				}
			}
		}
		
		CharSequence[] entries = new CharSequence[items.size()];
		CharSequence[] entryValues = new CharSequence[items.size()];
		
		for (int i = 0; i < items.size(); ++i) {
			entries[i] = items.get(i);
			entryValues[i] = String.format("%d", values.get(i));
		}
		
		ctrl.setEntries(entries);
		ctrl.setEntryValues(entryValues);
	}
}
