/*
 * Wraps one named SharedPreferences file as a process-wide singleton. Reads go straight to the
 * preferences. Puts and removes gather in one pending editor and become visible only after commit.
 * It also receives preference-change callbacks and forwards each one to its ChangeListener list.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreferenceStore implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Callback that receives each changed key, as forwarded by onSharedPreferenceChanged.
     */
    public interface ChangeListener{
        public void onPreferenceChanged(SharedPreferences pref, String key);
    }

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static PreferenceStore instance;
    /**
     * Final list, so the null check in the callback never fails. It starts empty.
     */
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();


    /**
     * Only the first call creates the instance, so its context and name fix the file for every
     * later caller, whose arguments are ignored. Synchronized so threads racing on first use share
     * one instance.
     */
    static public synchronized PreferenceStore getInstance(Context context, String sharedPreferencesName){
        if(null == instance){
            instance = new PreferenceStore(context, sharedPreferencesName);
        }
        return instance;
    }

    private PreferenceStore(Context context, String sharedPreferencesName){
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences(sharedPreferencesName,0);
    }

    /**
     * Writes the pending edits synchronously and drops the editor, so the next put or remove
     * starts a fresh batch. With nothing pending it does nothing.
     */
    public void commit(){
        if(null != editor){
            editor.commit();
            editor = null;
        }
    }

    public String getString(String key, String default_value){
        return preferences.getString(key, default_value);
    }
    
    public Map<String, ?> getAll(){
    	return preferences.getAll();
    }

    public void putString(String key, String value){
        // Opens the editor only when needed, so consecutive puts and removes gather in one batch
        // until commit.
        if(null == editor) editor = preferences.edit();
        editor.putString(key, value);
    }
    
    public void remove(String key){
        if(null == editor) editor = preferences.edit();
        editor.remove(key);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key){
        if(null!= listeners){
            int size = listeners.size();
            // Iterates from the end, so a listener that removes itself during its callback does
            // not shift entries not yet visited.
            for(int i= size-1; i>=0; --i){
                ChangeListener cl = listeners.get(i);
                cl.onPreferenceChanged(pref, key);
            }
        }
    }
}
