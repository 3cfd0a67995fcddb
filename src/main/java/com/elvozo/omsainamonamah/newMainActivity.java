/*
 * Runs a devotional screen that cycles background images, plays a main audio track with play,
 * pause and stop controls, plays short sound effects with animated overlays, and loads banner and
 * interstitial ads. onCreate binds the views through inItView, creates two main-thread Handlers
 * and wires every click listener. The handler hand drives the slideshow runnable and the
 * bell-restore runnables. The handler mHandler drives mUpdateTimeTask, which refreshes the
 * playback timer while audio plays. A call-state listener pauses the main track during calls and
 * resumes it afterwards, and onDestroy removes the posted tasks and unregisters that listener.
 */
package com.elvozo.omsainamonamah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;

public class newMainActivity extends Activity {

	/**
	 * Set on start and cleared only by a user pause, so the call listener resumes audio after a
	 * call only if the user had not paused it.
	 */
	private boolean isPlayWanted = true;
	public int repeatTimes = 11;
	private TextView mtextview;
	private ImageView minimize_image;
	private ImageView stop_image;
	private ImageView more_image;
	private TextView play_paush_text;
	private TextView stop_text;
	private TextView more_text;
	private Context mContext;
	private View view;
	private ImageView play_paush_image;
	private TextView setShareMain;
	private TextView rateAppMain;
	private MediaPlayer mediaPlayerShank;
	LinearLayout mmore_imageLayout;
	ImageView shankh_left;
	TextView repeatText11,repeatText21,repeatText108,repeatText51;
	private TextView timerTextView;
	ImageView bell_right,bell_left;
	LinearLayout mNextBtnTVlayout;
	ImageView diya_center;
	ImageView newDiya;
	ImageView imagesLayout;
	ImageView  mmore_image;
	TextView	txt;
	ImageView	 mgod_images_flowergif;
	 ImageView flower_right;
	
	ImageView bellGif;
	ImageView bellGifLeft;
	
	static Handler hand;
	static Handler mHandler;
	int index  = 0;
	/**
	 * Seconds chosen through one of the interval labels. It is static, so it is shared by every
	 * instance of this activity and kept while the process lives.
	 */
	public static int noOfsec =3;
	/**
	 * Static slideshow delay in milliseconds, always set to noOfsec*1000; for example, choosing
	 * the 5 label makes it 5000. Because it is static, a chosen interval survives activity
	 * recreation within the same process.
	 */
	private static long SLIDESHOW_INTERVAL = 3000;
	private static long GET_DATA_INTERVAL_Gif = 10000;
	/**
	 * Toggle state for the flower overlay: true means no animation is loaded into
	 * mgod_images_flowergif.
	 */
	private boolean isFlowerHidden=true;
	private boolean flag2=true;
	private RelativeLayout flowerAnimation;
	private RelativeLayout maddLayout;
	private  MediaPlayer mediaPlayerGhntaRight,mediaPlayerGhntaLeft;
	private TextView text1Sec,text3Sec,text5Sec,text10Sec;
	LinearLayout menglishLyricsTVLayout;
	LinearLayout mhindiLyricsTVLayout;
	private MediaPlayer play_paush_audio;
	private InterstitialAd interstitial;
	
	/** Utilities */
	private Utilities utils;

	private RelativeLayout adViewLayout;
	private PhoneStateListener phoneStateListener;
	private TextView nextBtnInMain;
	private TextView saiMantraLyric;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// mContext must be set before inItView, because inItView passes it to Ion to load the
		// animated diya image.
		mContext = this;
		inItView();
		// Both handlers are created on the main thread, so every runnable posted to them runs on
		// the UI thread and can touch views directly.
		hand = new Handler();	 
		mHandler = new Handler();
		

        utils = new Utilities();
		mContext = this;
		play_paush_image.setBackgroundResource(R.drawable.play);
		// Removing before posting keeps a single slideshow chain; the first image switch happens
		// one interval later, 3000 ms with the defaults.
		hand.removeCallbacks(run);
		hand.postDelayed(run, SLIDESHOW_INTERVAL);

		AdView mAdView = (AdView) findViewById(R.id.addView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Create the interstitial.
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId( getResources().getString(R.string.interstitial_ad_unit_id));

		// Create ad request.
		AdRequest adRequest2 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest2);
		
		
		phoneStateListener = new PhoneStateListener()
		{
			@Override
			public void onCallStateChanged(int state, String incomingNumber)
			{
				// RINGING and OFFHOOK pause the main player if it is playing, and IDLE resumes it
				// only when the user has not paused it; exceptions from each branch are caught and
				// ignored.
				if (state == TelephonyManager.CALL_STATE_RINGING) 
				{
					try 
					{
						if (play_paush_audio != null && play_paush_audio.isPlaying()) 
						{
							play_paush_audio.pause();
						}
					} 
					catch (Exception e) 
					{
					}
				} 
				else if(state == TelephonyManager.CALL_STATE_IDLE)
				{
					// Phone idle. Start playing.
					if (isPlayWanted) {
						try 
						{
							// When no player exists, for example after Stop, this call throws and
							// the empty catch absorbs it, so returning to idle then does nothing.
							play_paush_audio.start();
						} catch (Exception e) 
						{
						}
					}
				} 
				else
				{
					try 
					{
						if (state == TelephonyManager.CALL_STATE_OFFHOOK) 
						{
							// Call in progress pauses player.
							if (play_paush_audio.isPlaying() && play_paush_audio!=null) 
							{
								play_paush_audio.pause();
							} 
						}
					} 
					catch (Exception e) 
					{
					}
				}
				// Passes the state on to the framework listener after the player has been handled.
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		
		// Get the telephony manager
		
        TelephonyManager telephonyManager 	 = (TelephonyManager) this.getSystemService (Context.TELEPHONY_SERVICE);
        // getSystemService can return null on devices without telephony, in which case no
        // call-state handling is registered.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

		play_paush_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// Three cases: no player yet, so create and start one; playing, so pause it and
				// clear isPlayWanted; otherwise paused or completed, so start again, which after
				// completion begins from the start of the track.
				if (play_paush_audio ==null) 
				{
					// Changing button image to pause button
					Log.i("", "calling play()..");
					play_paush_audio = MediaPlayer.create(mContext, R.raw.om_sai_namoh_namah);
					play_paush_audio.start();
					isPlayWanted = true;
					// Posts the timer task, which then keeps reposting itself every 100 ms until
					// removed.
					updateProgressBar();
					play_paush_image.setBackgroundResource(R.drawable.pause);
					play_paush_text.setText("pause");
				} 
				else if(play_paush_audio !=null && play_paush_audio.isPlaying())
				{
					// Changing button image to play button
					Log.i("", "calling paush()..");
					play_paush_audio.pause();
					isPlayWanted = false;
					play_paush_image.setBackgroundResource(R.drawable.play);
					play_paush_text.setText("Play");
				}else
				{// Resuming the paused player
					// Changing button image to pause button
					Log.i("", "calling paush() play..");
					play_paush_audio.start();
					isPlayWanted = true;
					updateProgressBar();
					play_paush_image.setBackgroundResource(R.drawable.pause);
					play_paush_text.setText("Pause");
				}
				// Re-registered on every click and replaces the previous listener; on completion
				// only the button and label are reset, and the player stays non-null, so the next
				// tap goes to the resume branch.
				play_paush_audio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						play_paush_image.setBackgroundResource(R.drawable.play);
						play_paush_text.setText("Play"); 
					}
				});
			}
		});
		/////////////////////////// Flower Code ////////////////////////
		flower_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isFlowerHidden)
				{
					// Builds an android.resource URI from the package name and the drawable id so
					// Ion can load the animated drawable; a second tap clears the image and flips
					// the flag back.
					Ion.with(mContext).load("android.resource://com.elvozo.omsainamonamah/" + R.drawable.flower_gif).withBitmap().intoImageView(mgod_images_flowergif);
					isFlowerHidden=false;
				}else
				{
					mgod_images_flowergif.setImageDrawable(null);
					isFlowerHidden=true;
				}

			}
		}); 


		////////////////////////  LEFT Bell    //////////////////////////
		bell_left.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) 
		    {
		    	showGifLeft();
		    }
		});
		/////////////////////////  RIGHT Bell   /////////////////////////
		
		bell_right.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) 
		    {
		    	showGif();
			}
		});
		///////////////////////// Shank  //////////////////////////////
		shankh_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Releasing and recreating the player makes each tap restart the sound from the
				// beginning. After this block the field is normally non-null, so the next block
				// runs only on the first tap or when create returned null.
				if (mediaPlayerShank != null)
				{
					Log.i("","Is playing");
					mediaPlayerShank.release();
					mediaPlayerShank=null;
					mediaPlayerShank = MediaPlayer.create(mContext, R.raw.shankhsound);
					mediaPlayerShank.start(); // no need to call prepare(); create() does that for you
				}
				if(mediaPlayerShank == null)
				{
					mediaPlayerShank = MediaPlayer.create(mContext, R.raw.shankhsound);
					mediaPlayerShank.start();
				}
			}
		});
		////////////////////////  MINIMIZE  /////////////////////////
		minimize_image.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the user to the home screen without finishing this activity, so the main
				// audio keeps playing in the background.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i); 

			}
		});
		///////////////////// STOP  //////////////////////////////
		stop_image.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is reset even when nothing is playing, so Stop always leaves the
				// controls in the Play state.
				play_paush_image.setBackgroundResource(R.drawable.play);
				play_paush_text.setText("Play");
				if (play_paush_audio != null) 
				{
					play_paush_audio.stop();
					// A stopped MediaPlayer cannot simply be restarted, so it is released and
					// dropped and the play button creates a new one.
					play_paush_audio.release();
					play_paush_audio = null;
					// Drops the pending timer task together with the player, so the timer stops
					// updating once the player is gone.
					mHandler.removeCallbacks(mUpdateTimeTask);
				}

			}
		});

		////////////////////  MoreimageLayout   /////////////////////////////
		mmore_imageLayout.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(mContext, MoreFeaturesActivity.class);
				mContext.startActivity(intent);
			}
		});

		
		/////////////  Sai Mantra Lyrics //
		
		saiMantraLyric.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(mContext, SaiMantraLyricsActivity.class);
				mContext.startActivity(intent);
			}
		});

		
		///////////////////// REPET 3 sec
		text3Sec.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label text must be a plain integer or parseInt throws; for example, text "3"
				// gives noOfsec 3 and an interval of 3000 ms.
				String text3SecStr= text3Sec.getText().toString();
				noOfsec  =  Integer.parseInt(text3SecStr);
				// Holds the other three labels, which changeFocus turns back to the unselected
				// colour.
				TextView[] viewarr={text10Sec, text1Sec, text5Sec};
				SLIDESHOW_INTERVAL = noOfsec*1000;
				// The old pending step is removed and a new one is posted, so the new interval
				// takes effect right away instead of after the old delay ends.
				if (hand != null) {
					hand.removeCallbacks(run);
					hand.postDelayed(run, SLIDESHOW_INTERVAL);
				}
				changeFocus(text3Sec,viewarr);
			}
		});
		///////////////////////////////////////////
		text1Sec.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same steps as the 3 label, applied to the 1 label: for example, "1" gives a 1000
				// ms interval.
				String text1SecStr= text1Sec.getText().toString();
				noOfsec  =  Integer.parseInt(text1SecStr);
				TextView[] viewarr={text10Sec, text3Sec, text5Sec};
				changeFocus(text1Sec,viewarr);
				SLIDESHOW_INTERVAL = noOfsec*1000;
				if (hand != null) {
					hand.removeCallbacks(run);
					hand.postDelayed(run, SLIDESHOW_INTERVAL);
				}
			}
		});
		///////////////////////////// REPET 5 sec

		text5Sec.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Same steps for the 5 label: "5" gives 5000 ms, and the other three labels lose
				// their highlight.
				String text5SecStr= text5Sec.getText().toString();
				noOfsec  =  Integer.parseInt(text5SecStr);
				TextView[] viewarr={text10Sec, text3Sec, text1Sec};	
				changeFocus(text5Sec,viewarr);
				SLIDESHOW_INTERVAL = noOfsec*1000;
				if (hand != null) 
				{
					hand.removeCallbacks(run);
					hand.postDelayed(run, SLIDESHOW_INTERVAL);
				}
			}
		});
		//////////////////////////// REPET 10 sec

		text10Sec.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same steps for the 10 label: "10" gives 10000 ms between images.
				String text10SecStr= text10Sec.getText().toString();
				noOfsec  = Integer.parseInt(text10SecStr);
				TextView[] viewarr={text5Sec, text3Sec, text1Sec};	
				changeFocus(text10Sec,viewarr);
				SLIDESHOW_INTERVAL = noOfsec*1000;
				if (hand != null) {
					hand.removeCallbacks(run);
					hand.postDelayed(run, SLIDESHOW_INTERVAL);
				}
			}
		});
		/////////////////////////// Rate APP

		rateAppMain.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the store listing through ACTION_VIEW; the system picks the handling app.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=com.elvozo.durgabeejmantra&hl=en"));
				startActivity(i);
			}
		});
		///////////////////////// Share  Main

		setShareMain.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends plain text through a chooser, so the user picks the app that shares the
				// recommendation.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String shareBody = "Let me recommend you this application \n\n";
				shareBody += "https://play.google.com/store/apps/details?id=com.elvozo.durgabeejmantra&hl=en \n";
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(intent, "choose one"));
			}
		});

	}



	/**
	 * Slideshow step: shows images[index], advances and wraps index, then reposts itself with the
	 * current SLIDESHOW_INTERVAL. Any exception skips the repost, so the cycle stops until
	 * something posts it again.
	 */
	private	 Runnable run=new  Runnable() {

		@Override
		public void run() {
			try {
				// index is read and then incremented. With 12 entries, showing images[11] makes
				// index 12, which equals the length, so it wraps to 0 for the next step.
				imagesLayout.setBackgroundDrawable(getResources()
						.getDrawable(images[index++]));
				if(index==images.length)
				{
					index=0;
				}
				// Reads the static interval on every step, so a change made elsewhere applies at
				// the latest on the following repost.
				hand.postDelayed(run, SLIDESHOW_INTERVAL);
			} catch (Exception e) {
			}

		}
	};
	/**
	 * Twelve entries; image4 is listed twice, so it stays on screen for two consecutive intervals.
	 */
	private int images[]={R.drawable.image1,R.drawable.image2,R.drawable.image3,
			R.drawable.image4,R.drawable.image4
			,R.drawable.image5,R.drawable.image6,R.drawable.image7,
			R.drawable.image8,R.drawable.image9,R.drawable.image10,
			R.drawable.image11
	};

	
	
	
	/**
	 * Looks up every view used by the listeners and sets the initial stacking order. It must run
	 * after setContentView, or findViewById finds nothing.
	 */
	private void inItView() {

		mtextview = (TextView)findViewById(R.id.CountTv);
		minimize_image =(ImageView)findViewById(R.id.minimize_image);
		timerTextView = (TextView)findViewById(R.id.timerTextView);
		
		text1Sec = (TextView)findViewById(R.id.text1Sec);
		text3Sec = (TextView)findViewById(R.id.text3Sec);
		text5Sec = (TextView)findViewById(R.id.text5Sec);
		text10Sec = (TextView)findViewById(R.id.text10Sec);
		// The 3-second label is left out because it is the one being highlighted.
		TextView[] viewarr={ text1Sec, text5Sec, text10Sec};	
		// The 3-second label starts highlighted to match the default SLIDESHOW_INTERVAL of 3000 ms
		// and noOfsec of 3.
		changeFocus(text3Sec,viewarr);
		menglishLyricsTVLayout = (LinearLayout)findViewById(R.id.englishLyricsTVLayout);
		mhindiLyricsTVLayout = (LinearLayout)findViewById(R.id.hindiLyricsTVLayout);
		mmore_imageLayout =(LinearLayout) findViewById(R.id.more_imageLayout);
		stop_image =(ImageView)findViewById(R.id.stop_image);
		more_image =(ImageView)findViewById(R.id.more_image);
		play_paush_text =(TextView)findViewById(R.id.play_paush_text);
		stop_text =(TextView)findViewById(R.id.stop_text);
		more_text =(TextView)findViewById(R.id.more_text);
		play_paush_image =(ImageView)findViewById(R.id.play_paush_image);

		////////////////////// Left Bell////////////////////////
		
		bell_left =(ImageView)findViewById(R.id.bell_left);
		bellGifLeft = (ImageView)findViewById(R.id.bellGifLeft);
		// bell_left is raised last, so the static bell sits above its animation overlay until a
		// tap swaps their visibility.
		bellGifLeft.bringToFront();
		bell_left.bringToFront();
		/////////////////////// Right Bell///////////////////////
		
		bell_right =(ImageView)findViewById(R.id.bell_right);
		bellGif = (ImageView)findViewById(R.id.bellGif);
		bellGif.bringToFront();
		bell_right.bringToFront();
		///////////////////// Image_layout  Good Images of God /////////////////////
		
		maddLayout=(RelativeLayout)findViewById(R.id.addLayout);
		// Raising the ad container and the tap targets keeps them above the full-screen image
		// views declared in the layout.
		maddLayout.bringToFront();
		shankh_left=(ImageView)findViewById(R.id.shankh_left);
		shankh_left.bringToFront();
		flower_right =(ImageView)findViewById(R.id.flower_right);
		flower_right.bringToFront();
		diya_center =(ImageView)findViewById(R.id.diya_center);
		imagesLayout = (ImageView)findViewById(R.id.god_images);
		mgod_images_flowergif =(ImageView)findViewById(R.id.god_images_flowergif);
		flowerAnimation =(RelativeLayout)findViewById (R.id.flowerAnimation);

		newDiya = (ImageView)findViewById(R.id.diya);
		setShareMain =(TextView)findViewById(R.id.setShareMain);
		rateAppMain =(TextView)findViewById(R.id.rateAppMain);

		/////////////////////////////Code for bottom diya
		Ion.with(mContext).load("android.resource://com.elvozo.omsainamonamah/" + R.drawable.diya_gif).intoImageView(newDiya);
		///////////////////////////////////////////////////
		
		saiMantraLyric = (TextView)findViewById(R.id.saiMantraLyric);
		
	}
	/**
	 * Plays R.raw.bell from a fresh player, shows the animated overlay in place of the static left
	 * image, and posts a task that restores the static image after 3000 ms. Each tap posts its own
	 * restore task, so with rapid taps the overlay hides 3 seconds after the earliest one.
	 */
	void showGifLeft() 
	{

		if (mediaPlayerGhntaLeft != null)
		{
			Log.i("","Is playing");
			mediaPlayerGhntaLeft.release();
			mediaPlayerGhntaLeft=null;
			mediaPlayerGhntaLeft = MediaPlayer.create(mContext, R.raw.bell);
			mediaPlayerGhntaLeft.start(); // no need to call prepare(); create() does that for you
		}
		if(mediaPlayerGhntaLeft == null)
		{
			mediaPlayerGhntaLeft = MediaPlayer.create(mContext, R.raw.bell);
			mediaPlayerGhntaLeft.start();
		}
		Ion.with(mContext).load("android.resource://com.elvozo.omsainamonamah/" + R.drawable.bell_gif).intoImageView(bellGifLeft);
		bellGifLeft.setVisibility(View.VISIBLE);
		bell_left.setVisibility(View.GONE);

		// This local runnable shadows the slideshow field of the same name, so only this restore
		// task is posted here and the slideshow chain is untouched.
		Runnable run = new Runnable() {
			public void run() {
				bellGifLeft.setVisibility(View.GONE);
				bell_left.setVisibility(View.VISIBLE);
				bell_left.bringToFront();
			}
		};                        
		hand.postDelayed(run, 3000);
	}
	/**
	 * Mirror of showGifLeft for the right side, with its own player and overlay, and the same 3000
	 * ms restore on hand.
	 */
	void showGif() 
	{
		
		if (mediaPlayerGhntaRight != null)
		{
			Log.i("","Is playing");
			mediaPlayerGhntaRight.release();
			mediaPlayerGhntaRight=null;
			mediaPlayerGhntaRight = MediaPlayer.create(mContext, R.raw.bell);
			mediaPlayerGhntaRight.start(); // no need to call prepare(); create() does that for you
		}
		if(mediaPlayerGhntaRight == null)
		{
			mediaPlayerGhntaRight = MediaPlayer.create(mContext, R.raw.bell);
			mediaPlayerGhntaRight.start();
		}
		Ion.with(mContext).load("android.resource://com.elvozo.omsainamonamah/" + R.drawable.bell_gif).intoImageView(bellGif);
		bellGif.setVisibility(View.VISIBLE);
		bell_right.setVisibility(View.GONE);

		Runnable run = new Runnable() {
			public void run() {
				bellGif.setVisibility(View.GONE);
				bell_right.setVisibility(View.VISIBLE);
				bell_right.bringToFront();
			}
		};                        
		hand.postDelayed(run, 3000);
	}

	/**
	 * Marks text1 red and every view in viewarr DarkGreen, so exactly one interval label looks
	 * selected when viewarr holds the other three.
	 */
	private void changeFocus(TextView text1, TextView[] viewarr)
	{
		text1.setTextColor(Color.RED);
		for (int i = 0; i < viewarr.length; i++)
		{
			viewarr[i].setTextColor(getResources().getColor(R.color.DarkGreen));
		}
	}
	@Override
	public void onBackPressed() 
	{
		// The timer task is removed here so it stops reading the main player once it has stopped.
		if (play_paush_audio != null && play_paush_audio.isPlaying()) {
			play_paush_audio.stop();
			mHandler.removeCallbacks(mUpdateTimeTask);
		} 
		
		 // Stops any sound effect or main track that is still playing before the activity closes.
		 stopMediaPlayer();	     
		// The interstitial is shown only if it has finished loading; otherwise the back press
		// simply finishes the activity.
		if (interstitial.isLoaded())
		{
			interstitial.show();
			mHandler.removeCallbacks(mUpdateTimeTask);
		}
		super.onBackPressed();
	}
	
	/**
	 * Calls stop only on players that exist and are playing. The fields stay non-null, and the
	 * effect handlers release and recreate their players on the next tap.
	 */
	void stopMediaPlayer()
	{
		
		if( mediaPlayerGhntaLeft!=null&& mediaPlayerGhntaLeft.isPlaying())
		{
			mediaPlayerGhntaLeft.stop();
		}
		
		if( mediaPlayerGhntaRight!=null&& mediaPlayerGhntaRight.isPlaying())
		{
			mediaPlayerGhntaRight.stop();
		}
		
		if( mediaPlayerShank!=null&& mediaPlayerShank.isPlaying())
		{
			mediaPlayerShank.stop();
		}
		
		if(play_paush_audio!=null && play_paush_audio.isPlaying())
		{
			play_paush_audio.stop();
			
		}
		
	}
 
	@Override
	protected void onResume() 
	{
		// onStop removed the timer task, so it is posted again here when the track is still
		// playing on return.
		if (play_paush_audio != null && play_paush_audio.isPlaying())
	{
		updateProgressBar();	
	}
	
	// Builds and loads an interstitial only when the field holds none.
	if(interstitial==null)
	{
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	   
		super.onResume();
	}
	@Override
	protected void onStop()
	{
		// Only the timer updates stop while the screen is hidden; the audio and the slideshow keep
		// running.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Removes the slideshow and timer chains so they do not keep running against a destroyed
		// activity's views.
		mHandler.removeCallbacks(mUpdateTimeTask);
		hand.removeCallbacks(run);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			// LISTEN_NONE unregisters the call-state listener, so a later call no longer pauses or
			// resumes this player.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	/**
	 * Updates the playback timer every 100 ms
	 * */
	private Runnable mUpdateTimeTask = new Runnable() 
	{
		public void run() 
		{

			utils	= new Utilities(); 
			

			// Reads the main player directly; Stop and Back remove this task when they stop the
			// player, so it does not keep ticking afterwards.
			long totalDuration = play_paush_audio.getDuration();
			long currentDuration = play_paush_audio.getCurrentPosition();
			// Displaying current position

			timerTextView.setText(""+utils.milliSecondsToTimer(currentDuration)+"/21:51");
			// Shows the formatted current position followed by a fixed total-length text, not the
			// value read into totalDuration.
			Log.i("","Update Progress Bar Duration  "+utils.milliSecondsToTimer(currentDuration)+"/2.17" );
			// Computing progress percentage
			utils.getProgressPercentage(currentDuration, totalDuration);

			// Running this thread after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};
	//////////////////////////////////////////////////////////////////////
	public void updateProgressBar() 
	{
		// The first tick comes 100 ms after the call, and each tick schedules the next one.
		mHandler.postDelayed(mUpdateTimeTask, 100);
		Log.i("", "Update Progress Bar");
	}
}
