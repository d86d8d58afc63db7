/*
 * Turns stored preference levels into stick sensitivity multipliers and a throttle curve factor.
 * The two static getters read a level for the given flavor and map it through a fixed table
 * without touching the singleton. The curve factor lives on the single instance instead:
 * loadCurveLevel caches its level and getCurveFactor reads it back, so loadCurveLevel must run
 * after getInstance has stored a context.
 */
package com.zalnoza.smartlinkrc.helicopter.control;

import android.content.Context;

import com.zalnoza.smartlinkrclib.settings.Prefs;

public final class SensitivitySettings
{

private static Context appContext;
private static SensitivitySettings instance = null;
int curveLevel = 3;


/**
 * Creates the single instance lazily but overwrites the stored context on every call, so
 * loadCurveLevel uses whichever context was passed last.
 */
public static SensitivitySettings getInstance(Context context)
{
        if (instance == null)
            instance = new SensitivitySettings();

        appContext = context;
        return instance;
}

private SensitivitySettings()
{}


/**
 * Flavor 1 reads singleAdvSensR and flavor 2 reads twoAdvSensL; any other flavor keeps level 5
 * without reading preferences. Levels 0 to 3 rise by 0.2 from 1.2, and levels 5 to 10 rise by 0.4
 * from 2.4. Level 4 and any unlisted level fall through to 2.0. Example: level 7 gives 3.2.
 */
public static float getRightSensitivity(int flavor, Context context)
{
	float sens = 2.0f; // default
	int level = 5; // default
	
	if (flavor == 1)  {
		Prefs.init(context);
		level = Prefs.getInt("singleAdvSensR", 5);
	} else if (flavor == 2) {
		Prefs.init(context);
		level = Prefs.getInt("twoAdvSensL", 5);
	}
	
	switch(level)
	{
		case 0:  sens = 1.2f; break;
		case 1:  sens = 1.4f; break;
		case 2:  sens = 1.6f; break;
		case 3:  sens = 1.8f; break;
		case 5:  sens = 2.4f; break;
		case 6:  sens = 2.8f; break;
		case 7:  sens = 3.2f; break;
		case 8:  sens = 3.6f; break;
		case 9:  sens = 4.0f; break;
		case 10: sens = 4.4f; break;
	} 
	
	return sens;
}

/**
 * Uses the same table as getRightSensitivity, but flavor 1 reads singleAdvSensL and flavor 2 reads
 * twoAdvSensR.
 */
public static float getLeftSensitivity(int flavor, Context context)
{
	float sens = 2.0f; // default
	int level = 5; // default
	
	if (flavor == 1)  {
		Prefs.init(context);
		level = Prefs.getInt("singleAdvSensL", 5);
	} else if (flavor == 2) {
		Prefs.init(context);
		level = Prefs.getInt("twoAdvSensR", 5);
	}
	
	switch(level)
	{
		case 0:  sens = 1.2f; break;
		case 1:  sens = 1.4f; break;
		case 2:  sens = 1.6f; break;
		case 3:  sens = 1.8f; break;
		case 5:  sens = 2.4f; break;
		case 6:  sens = 2.8f; break;
		case 7:  sens = 3.2f; break;
		case 8:  sens = 3.6f; break;
		case 9:  sens = 4.0f; break;
		case 10: sens = 4.4f; break;
	} 
	
	return sens;
}

/**
 * Caches the stored curve level, default 3, so getCurveFactor reflects the preferences only as of
 * the last call here.
 */
public final void loadCurveLevel()
{
	Prefs.init(appContext);
	curveLevel = Prefs.getInt("curveLevel", 3);
}

/**
 * Levels 1 to 5 map to 1.4, 1.2, 1.0, 0.9 and 0.8, so a higher level gives a smaller factor. Level
 * 3 and any level outside 1 to 5 give 1.0.
 */
public final float getCurveFactor()
{
	float sens = 1.0f;
	
	switch(curveLevel)
	{
		case 1: sens = 1.4f; break;
		case 2: sens = 1.2f; break;
		case 3: sens = 1.0f; break;
		case 4: sens = 0.9f; break;
		case 5: sens = 0.8f; break;
	} 
	
	return sens;

}


}
