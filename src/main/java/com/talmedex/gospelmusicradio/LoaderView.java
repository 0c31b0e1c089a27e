/*
 * Shows a full-screen loading overlay: it inflates its layout, fades in a wrapper, spins a loader
 * image, and when the spin ends swaps the image for a continue text and enables a continue button.
 * Every constructor stores the context and runs init, which wires the button, blocks touches,
 * reads display metrics and starts the animation sequence. Tapping the enabled button notifies an
 * optional OnContinueClickListener at once and hides the overlay half a second later. ShowLoader
 * makes the overlay visible again. Shared state is the context, the display metrics, the button
 * reference and a Handler used for the delayed close.
 */
package com.talmedex.gospelmusicradio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LoaderView extends RelativeLayout
{
	//------------------------------------------------------------------------
	public LoaderView(Context context)
    {
          super(context);
          // The context is stored before init because init inflates the layout and reads display
          // metrics through it.
          this.context=context;
          init();
    }
    public LoaderView(Context context, AttributeSet attrs )
    {
          super(context, attrs);
          this.context=context;
          init();
    }
    public LoaderView(Context context, AttributeSet attrs, int defStyle )
    {
          super(context, attrs, defStyle);
          this.context=context;
          init();
    }
  //------------------------------------------------------------------------
  	public void setOnContinueClickListener(OnContinueClickListener ONLISTENER)
  	{
  		 onContinueClickListener=ONLISTENER;
  	}
  	//------------------------------------------------------------------------
  	public void setWaitTime(int time)
  	{
  		 waitTime=time;
  	}
  	//------------------------------------------------------------------------
  	private OnContinueClickListener onContinueClickListener=null;
  	private boolean continueButtonshown=false;
  	/**
  	 * The no-argument Handler binds to the looper of the thread that constructs the view, and that
  	 * is where the delayed CloseLoader call will run.
  	 */
  	private Handler loaderHandler = new Handler();
  	//------------------------------------------------------------------------
    Context context;
    int waitTime=7000;
    //------------------------------------------------------------------------
	private void init()
	{
	    // Inflates loader_view with this view as parent, so its children can be found with
	    // findViewById here and in StartAnimSequence.
	    View.inflate(context, R.layout.loader_view, this);
	    //------------------------------------------

	    continueButton =  this.findViewById(R.id.continueButtonBg);
	    continueButton.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View v) 
			{	
				
				// The close is delayed by 500 ms and the listener below is called right away, so
				// the listener runs while the overlay is still shown.
				loaderHandler.postDelayed(new Runnable(){
			          public void run(){
			        	  CloseLoader();
			          }
			        }, 500);
				
				if(onContinueClickListener!=null)
					onContinueClickListener.ContinueButtonClicked();
				
			}
	    });
	    // Disabled until the rotation in StartAnimSequence ends, so the overlay cannot be
	    // dismissed during the spin.
	    continueButton.setEnabled(false);
	    
	    
	      // While the view is being constructed it has no parent, so the root is this view itself.
	      // A do-nothing click listener makes it clickable, so taps on the overlay are consumed
	      // instead of reaching views behind it.
	      View root=this.getRootView();
		  root.setOnClickListener(new OnClickListener()
		  {
			@Override
			public void onClick(View v) 
			{
				 // Do nothing	
			}
		  });
		  
		   // Cached for ReturnPixelsFromWidth and ReturnPixelsFromHeight, which rely on it being
		   // set before they are called.
		   dm = context.getResources().getDisplayMetrics();
		   

	
	      StartAnimSequence();
	    
	}
	//------------------------------------------------------------------------
	// Hide Loader
	private void CloseLoader()
	{
		  // GONE rather than INVISIBLE, so the hidden overlay also stops taking layout space.
		  setVisibility(View.GONE);
	}
	//------------------------------------------------------------------------
	// Show Loader
	public void ShowLoader()
	{
		setVisibility(View.VISIBLE);
	}
	//------------------------------------------------------------------------
	private View continueButton;
	DisplayMetrics dm;
	//------------------------------------------------------------------------
	  //--------------------------------------------------------------------------
	  void StartAnimSequence()
	  {

		  
		  // The wrapper fades from transparent to opaque over 1000 ms after a 300 ms start offset,
		  // so it is fully shown about 1.3 s after init.
		  final RelativeLayout wrapper=findViewById(R.id.preloaderWrapper);
		  AlphaAnimation showLayoutAnim=new AlphaAnimation(0.0f,1.0f);
		  showLayoutAnim.setDuration(1000);
		  wrapper.setVisibility(View.VISIBLE);
		  wrapper.setAnimation(showLayoutAnim);
		  showLayoutAnim.setStartOffset(300);
		  showLayoutAnim.start();


		  
		  final ImageView preloaderIMG=findViewById(R.id.preloaderIMG);
		  
		  final TextView continueText=findViewById(R.id.continueTEXT);

		  final ImageView continueButtonBg = findViewById(R.id.continueButtonBg);
		  // mutate gives this button its own drawable state, so the multiply tint with the CTA
		  // colour does not change other users of the same drawable. getAppContext only returns a
		  // context after the application's onCreate has run.
		  continueButtonBg.getDrawable().mutate().setColorFilter( ContextCompat.getColor(MyApplication_application.getAppContext(), R.color.cta_color), PorterDuff.Mode.MULTIPLY);



		  RotateAnimation r2=new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		  r2.setInterpolator(new LinearInterpolator());
		  r2.setDuration(500);
		  // A repeat count of 10 means 11 runs of 500 ms each, so the spin lasts about 5.5 s
		  // before onAnimationEnd fires.
		  r2.setRepeatCount(10);
		  r2.setRepeatMode(Animation.RESTART);
		  preloaderIMG.setAnimation(r2);
		  r2.setAnimationListener(new Animation.AnimationListener()
		  {
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The continue text is shown and the button enabled only here, when the whole spin
				// has ended.
				preloaderIMG.setVisibility(View.INVISIBLE);
				continueText.setVisibility(View.VISIBLE);
				continueButton.setEnabled(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		  });
		  
		  r2.start();
		  
		  
		  
		  
		  
		  AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		  AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
		  
		  fadeIn.setDuration(300);
		  fadeOut.setDuration(300);
		  fadeOut.setStartOffset(300);

		  
		  
		
	  }
	  //--------------------------------------------------------------------------
	  int ReturnPixelsFromWidth(float width)
	  {
			// Converts a fraction of the screen width to pixels, truncating the result; for
			// example, 0.25 on a 1080-pixel-wide screen gives 270.
			return (int)(dm.widthPixels*width);
	  }
	//--------------------------------------------------------------------------
	 int ReturnPixelsFromHeight(float height)
	 {
			// Same for height; for example, 0.5 on a 1920-pixel-tall screen gives 960.
			return (int)(dm.heightPixels*height);
	 }
	 //--------------------------------------------------------------------------
	 public static interface OnContinueClickListener 
	 {
	        /**
	         * Invoked from the continue button's click, before the overlay is hidden.
	         */
	        void ContinueButtonClicked();
	 }
	public void onPause(){

	}
	 //--------------------------------------------------------------------------
}
