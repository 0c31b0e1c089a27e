/*
 * Application subclass that installs MultiDex when the base context is attached, then in onCreate
 * stores the application context in a static field and starts Flurry analytics. The static
 * getAppContext lets code that has no context of its own, such as LoaderView's button tint, reach
 * that context, so it returns null until onCreate has run. Public fields hold references to
 * particular activities and animations, so other classes can reach them through the application
 * object.
 */
package com.talmedex.gospelmusicradio;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

public class MyApplication_application extends Application
{
	//-------------------------------------------------------------------------------------------------------
	public Country_Genre_Stations_Favorites_activity gsfa=null;
	public NowPlayingActivity_Regular_CarMode_activity npcma=null;
	/**
	 * Set by Settings_activity in its onCreate and cleared in its onDestroy, so it is non-null
	 * only while that activity exists.
	 */
	public Settings_activity sa=null;
	
	public AnimationDrawable animacija=null;
	public AnimationDrawable animacijaelementaliste=null;
	
	
	//-------------------------------------------------------------------------------------------------------
	private static Context context;
	
	//-------------------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------------------
	@Override
    protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // MultiDex.install runs in attachBaseContext so that secondary dex files can be loaded
            // before onCreate or any other application code runs.
            MultiDex.install(this);
    }
	public void onCreate() 
	{
	    try 
	    {
	        // Class.forName loads and initializes AsyncTask on the thread running onCreate; any
	        // failure is swallowed so startup continues.
	        Class.forName("android.os.AsyncTask");
	    } 
	    catch(Throwable ignore) 
	    {

	    }


        super.onCreate();
        // Set after super.onCreate and before InitFlurry; getAppContext returns null before this
        // line runs.
        MyApplication_application.context=getApplicationContext();
        
        InitFlurry();
   } 
	//-------------------------------------------------------------------------------------------------------
	// Initialize Flurry Analytics
	private void InitFlurry()
	{
		 // Enables verbose logging and the capture of uncaught exceptions; the listener's
		 // session-start callback does nothing.
		 new FlurryAgent.Builder().withLogEnabled(true)
		 .withCaptureUncaughtExceptions(true)
		 .withLogLevel(Log.VERBOSE).withListener(new FlurryAgentListener() {

			 @Override
			 public void onSessionStarted() {
			 }
		 }).build(this, "FLURRY_API_KEY");
	}
	//-------------------------------------------------------------------------------------------------------
	public static Context getAppContext()
    {
        return MyApplication_application.context;
    }
	//-------------------------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------------------------
}
