/*
 * Loads key/value settings from the raw resource R.raw.game into a lazily created singleton and
 * offers typed lookups. Only the first getInstance call reads the resource, using the Context
 * passed to that call; the getters then parse the stored strings.
 */
package com.evsavex.ys2x.util;

import android.content.Context;

import com.evsavex.ys2x.R;

import java.io.InputStream;
import java.util.Properties;

public final class GameProperties {
	
	public static final String AMAZON_ENABLED = "amazon.enabled";
	public static final String GOOGLE_LICENSING_ENABLED = "google.licensing.enabled";
	public static final String SOCIAL_ENABLED = "social.enabled";
	public static final String SOCIAL_TYPE = "social.type";
	
	private static GameProperties instance = null;
	
	private Properties properties = new Properties();

	/**
	 * GameProperties constructor. 
	 * @param context  The Context Object to retrieve the resource
	 */
	private GameProperties(Context context) {
		try 
		{
			InputStream is = context.getResources().openRawResource(R.raw.game);
			properties.load(is);
			is.close();
		} catch (Exception e) {
			// A null table marks a failed load, so from then on every getter treats each key as
			// absent.
			properties = null;
			e.printStackTrace();
		}
	}
	
	public static GameProperties getInstance(Context context) {
		if (instance == null) {
			instance = new GameProperties(context);
		}
	
		return instance;
	}

	public final boolean getBooleanProperty(String key) 
	{
		String value = getProperty(key);
		return (value != null) ? Boolean.valueOf(value).booleanValue() : false;
	}

	public final int getIntegerProperty(String key)
	{
		String value = getProperty(key);
		// A missing key yields -1, like false for booleans; a value that is not a decimal integer
		// makes Integer.valueOf throw NumberFormatException.
		return (value != null) ? Integer.valueOf(value).intValue() : -1;
	}
	
	public final String getProperty(String key)
	{
		return (properties != null) ? properties.getProperty(key) : null;
	}
}
