/*
 * Settings screen with two panels, an options panel and an about panel, switched by slide
 * animations. The about button slides the options panel out and the about panel in. Back, whether
 * from the system button or from a view calling Nazad, reverses that when the about panel is
 * showing and otherwise finishes the activity with a slide transition. Public click handlers share
 * the app's store link, open the store rating page with a web fallback, and open the privacy
 * policy page. The activity registers itself in the application's sa field for as long as it
 * lives.
 */
package com.talmedex.gospelmusicradio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.helper.staticmembers.Utils;

public class Settings_activity extends Activity
{

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clears the application's sa reference before the platform teardown, pairing with the
	 * assignment in onCreate.
	 */
	@Override
	protected void onDestroy()
	{
		(((MyApplication_application)getApplication())).sa=null;
		
		super.onDestroy();
	}

	TextView title,supportText,rateText,shareText,versionText,appVersionNumber,aboutText;
	Typeface f1,f2,f3;
	RelativeLayout aboutLayout,settingsOpcijeLayout,sAboutBtn;
	//------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		(((MyApplication_application)getApplication())).sa=this;
		
		f3 = Typeface.createFromAsset(getAssets(), "fonts/Titillium-Regular.otf");
		title=findViewById(R.id.title);
		
		aboutText=findViewById(R.id.aboutTextID);
		
		supportText=findViewById(R.id.supportText);
		shareText=findViewById(R.id.shareText);
		rateText=findViewById(R.id.rateText);
		versionText=findViewById(R.id.versionText);
		appVersionNumber=findViewById(R.id.appVersionNumber);
		
		// The version label is the app name followed by a fixed version number written in code
		// rather than read from the package.
		appVersionNumber.setText(getResources().getString(R.string.app_name)+" 3.2");
		
		
		aboutLayout=findViewById(R.id.aboutLayout);
		settingsOpcijeLayout=findViewById(R.id.settingsOpcijeLayout);
		
		changeFonts(findViewById(R.id.dugacaktekst));
		
		sAboutBtn=findViewById(R.id.sAboutBtn);
		sAboutBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Both animations start together: the options panel slides with left_anim1 while
				// the about panel slides with left_anim2.
				pokreniAnimacijuLevo(settingsOpcijeLayout);
				pokreniAnimacijuLevo2(aboutLayout);
			}
		});

        Utils.PatchAppName(this, R.id.textView6, getString(R.string.widget_title_text_guide));

	}
	//------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() 
	{
		// Sends the system back button through the same logic as the on-screen back view, passing
		// null because Nazad does not use its argument.
		Nazad(null);
	}
	//------------------------------------------------------------------------------------------
	public void Nazad(View v)
	{
		// When the about panel is showing, back slides to the options panel instead of leaving;
		// otherwise the activity finishes and uses the right-slide pair as its exit transition.
		if(aboutLayout.getVisibility()==View.VISIBLE)
		{
			pokreniAnimacijuDesno(aboutLayout);
			pokreniAnimacijuDesno2(settingsOpcijeLayout);
		}
		else
		{
			Settings_activity.this.finish();
			Settings_activity.this.overridePendingTransition(R.anim.right_anim_2, R.anim.right_anim);
		}
	}
	//------------------------------------------------------------------------------------------
	  public void pokreniAnimacijuLevo(final RelativeLayout _level)
	  {
		     Animation inOut = AnimationUtils.loadAnimation(Settings_activity.this, R.anim.left_anim1);
		     inOut.setAnimationListener(new Animation.AnimationListener() {
		    	
		    	@Override
				public void onAnimationStart(Animation animation) { }
		    	@Override
				public void onAnimationRepeat(Animation animation) { }
		    	@Override
				public void onAnimationEnd(Animation animation)
		    	{
		    		// When the slide ends, the animated panel is hidden and the about panel shown,
		    		// so the about panel appears even if its own animation has not finished yet.
		    		_level.setVisibility(View.INVISIBLE);
		    		aboutLayout.setVisibility(View.VISIBLE);	
		    	}
			});
		     // clearAnimation cancels any animation still running on the panel, so repeated taps
		     // replace the animation rather than stack it.
		     _level.clearAnimation();
		     _level.startAnimation(inOut);
	  }
	//------------------------------------------------------------------------------------------
	  public void pokreniAnimacijuLevo2(final RelativeLayout _level)
	  {
		     Animation inOut = AnimationUtils.loadAnimation(Settings_activity.this, R.anim.left_anim2);
		     inOut.setAnimationListener(new Animation.AnimationListener() {
		    	
		    	@Override
				public void onAnimationStart(Animation animation) { }
		    	@Override
				public void onAnimationRepeat(Animation animation) { }
		    	@Override
				public void onAnimationEnd(Animation animation)
		    	{
		    		// Called with aboutLayout from the about button, this first hides the panel
		    		// and then shows it again, so the later call wins and the panel ends visible
		    		// while the options panel is hidden.
		    		_level.setVisibility(View.INVISIBLE);
		    		aboutLayout.setVisibility(View.VISIBLE);	
		    		settingsOpcijeLayout.setVisibility(View.INVISIBLE);	
		    	}
			});
		     _level.clearAnimation();
		     _level.startAnimation(inOut);
		     
	  }
	//------------------------------------------------------------------------------------------
	public void pokreniAnimacijuDesno(final RelativeLayout _level)
	  {
	     Animation inOut = AnimationUtils.loadAnimation(Settings_activity.this, R.anim.right_anim);
	     inOut.setAnimationListener(new Animation.AnimationListener() {
	    	
	    	@Override
			public void onAnimationStart(Animation animation) { }
	    	@Override
			public void onAnimationRepeat(Animation animation) { }
	    	@Override
			public void onAnimationEnd(Animation animation)
	    	{
	    		// Only hides the panel at the end. Nazad uses this on the about panel, so its
	    		// visibility check goes to finish on the next back press.
	    		_level.setVisibility(View.INVISIBLE);
	    	}
		});
	     _level.clearAnimation();
	     _level.startAnimation(inOut);
	}
	//------------------------------------------------------------------------------------------
	public void pokreniAnimacijuDesno2(final RelativeLayout _level)
	{
	      Animation inOut = AnimationUtils.loadAnimation(Settings_activity.this, R.anim.right_anim_2);
	      inOut.setAnimationListener(new Animation.AnimationListener() {
	    	
	    	@Override
			public void onAnimationStart(Animation animation) { }
	    	@Override
			public void onAnimationRepeat(Animation animation) { }
	    	@Override
			public void onAnimationEnd(Animation animation)
	    	{
	    		// Makes the panel visible at the end, restoring the options panel after the about
	    		// panel slides away.
	    		_level.setVisibility(View.VISIBLE);
	    			
	    	}
		});
	     _level.clearAnimation();
	     _level.startAnimation(inOut);
	}
	//------------------------------------------------------------------------------------------
	protected void changeFonts(ViewGroup v)
	{
	}
	//------------------------------------------------------------------------------------------
	public void ShareClick(View v)
	{
		// The app name plus a suffix becomes the share subject, and the store link built from the
		// package name becomes the body.
		String shareBody = getResources().getString(R.string.app_name)+" android app";
		
		share(shareBody,"https://play.google.com/store/apps/details?id="+getPackageName());		
	}
	//------------------------------------------------------------------------------------------
	public void share(String subject,String body) 
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// createChooser always shows a picker titled with the share string instead of going
		// straight to a default app.
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
	}
	//------------------------------------------------------------------------------------------
	public void RateClick(View v)
	{
		Uri uri;
		Intent goToMarket=null;
		String AppPackageName=getApplication().getPackageName();
		
			// The market scheme opens the installed store app; if no activity handles it, the
			// ActivityNotFoundException branch opens the same page over the web.
			uri = Uri.parse("market://details?id=" + AppPackageName);
		 	goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		
		try 
		{
		    startActivity(goToMarket);
		} 
		catch (ActivityNotFoundException e) 
		{
		   Uri uri2 = Uri.parse("http://play.google.com/store/apps/details?id=" + AppPackageName);
		   startActivity(new Intent(Intent.ACTION_VIEW, uri2));
		}
	}
	//------------------------------------------------------------------------------------------
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	//------------------------------------------------------------------------------------------
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	//------------------------------------------------------------------------------------------
	public void GoToPrivacyPolicy(View v)
	{
		// Opens the policy page with whichever app handles web links.
		Uri uri = Uri.parse("https://app-privacy.example/privacy-policy/");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));

	}
}
