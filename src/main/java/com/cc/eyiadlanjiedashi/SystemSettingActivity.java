/*
 * Settings screen, built from a preference XML, that keeps the net_type list preference's summary
 * matched to its stored value, defaulting to 2G/3G|Wi-fi. onCreate loads the preferences and
 * layout, registers this activity as a shared-preference listener, and shows the stored value.
 * When net_type changes, the listener refreshes the default and summary and shows a long toast.
 * onDestroy unregisters the listener, and the back control finishes the activity.
 */
package com.cc.eyiadlanjiedashi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

public class SystemSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,View.OnClickListener{
	private SharedPreferences prefs;
	private ListPreference netTypePref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.system_setting);
		setContentView(R.layout.system_set_preference_main);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// Registered here and removed in onDestroy, so it listens for the activity's whole
		// lifetime.
		prefs.registerOnSharedPreferenceChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		netTypePref=(ListPreference)findPreference("net_type");
		netTypePref.setDefaultValue(prefs.getString("net_type", "2G/3G|Wi-fi"));
		netTypePref.setSummary("当前网络："+prefs.getString("net_type", "2G/3G|Wi-fi"));
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		System.out.println("当前网络："+sharedPreferences.getString("net_type", "2G/3G|Wi-fi"));
		// For any other key, the method only prints the current net_type value.
		if(key.equals("net_type")){
			netTypePref.setDefaultValue(sharedPreferences.getString("net_type", "2G/3G|Wi-fi"));
			netTypePref.setSummary("当前网络："+sharedPreferences.getString("net_type", "2G/3G|Wi-fi"));
			Toast.makeText(this,"对禁止程序需要重新禁止广告后才生效", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
		
	}

}
