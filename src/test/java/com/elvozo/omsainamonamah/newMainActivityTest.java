/*
 * Drives the launcher screen under Robolectric and checks it through its views, shadowed media
 * players, the phone's call state and the intents it starts. Each test begins in launch(), which
 * gives every player a length of 10 s, records each new player in players, resets the static
 * slideshow interval and starts the launcher activity. Time moves only when a test idles the main
 * looper, so slideshow steps, timer updates, bell animations and the end of playback happen
 * exactly at those idles. player() assumes the action just taken created the newest player in the
 * list.
 */
package com.elvozo.omsainamonamah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class newMainActivityTest {

	/**
	 * Both the rate intent's data and the share text must carry this exact string.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.elvozo.durgabeejmantra&hl=en";
	/**
	 * Filled in creation order by the create listener; player() reads only its last entry.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<? extends Activity> controller;
	private Activity activity;

	@Before
	public void launch() throws Exception {
		// The host's media: every raw resource plays for 10 s. Each created player is recorded.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The interval is static, so one test's choice would leak into the next.
		ReflectionHelpers.setStaticField(newMainActivity.class, "SLIDESHOW_INTERVAL", 3000L);
		// Launching through the launch intent makes the first test fail if the launcher activity
		// is no longer newMainActivity.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist before any test body runs.
		controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		activity = controller.get();
	}

	/**
	 * The generic return lets callers assign straight to ImageView or TextView; a wrong view type
	 * fails with ClassCastException at the assignment.
	 */
	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
	}

	/**
	 * Advances the main looper's clock by millis and runs every task that falls due by then, which
	 * fires all the delayed posts in these tests.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The picture shown after the given number of slideshow steps, one interval at a time. */
	private int pictureAfter(int steps, long interval) {
		// For example, pictureAfter(10, 3000) advances 30 s in ten idles of 3 s each.
		for (int i = 0; i < steps; i++) {
			idle(interval);
		}
		return shownPicture();
	}

	private int shownPicture() {
		// Reads the resource id the background was created from, because the slideshow changes the
		// view's background, not its image.
		return shadowOf(view(R.id.god_images).getBackground()).getCreatedFromResId();
	}

	/** The last player created, checked to be made from the given raw resource. */
	private MediaPlayer player(int rawId) {
		// Takes the most recent player, so call this right after the action that should create it.
		MediaPlayer player = players.get(players.size() - 1);
		// The data source must be the android.resource URI built from this package and the raw id,
		// which ties the player to the expected sound.
		assertEquals(DataSource.toDataSource("android.resource://com.elvozo.omsainamonamah/" + rawId),
				shadowOf(player).getDataSource());
		return player;
	}

	/** Draws the view so that Ion starts loading, then waits for the loaded animation's width. */
	private int loadedWidth(int id) throws InterruptedException {
		ImageView image = view(id);
		image.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Polls up to 1000 times with 10 ms sleeps, about 10 s in all, and idles the main looper
		// each time so results posted there are applied; on timeout the width stays at 0 or below
		// and the caller's assertion fails instead of hanging.
		for (int i = 0; i < 1000 && image.getDrawable().getIntrinsicWidth() <= 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return image.getDrawable().getIntrinsicWidth();
	}

	/**
	 * Among the four interval labels, the chosen one must be red and each of the others DarkGreen.
	 */
	private void assertHighlighted(int chosen) {
		int darkGreen = activity.getResources().getColor(R.color.DarkGreen);
		for (int id : new int[] {R.id.text1Sec, R.id.text3Sec, R.id.text5Sec, R.id.text10Sec}) {
			assertEquals(id == chosen ? Color.RED : darkGreen, ((TextView) view(id)).getCurrentTextColor());
		}
	}

	private void callState(int state) {
		// Setting the shadow's call state notifies the listener the activity registered.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}

	@Test
	public void launcherOpensMainScreen() throws Exception {
		assertTrue(activity instanceof newMainActivity);
		assertEquals(R.drawable.play, shadowOf(view(R.id.play_paush_image).getBackground()).getCreatedFromResId());
		assertHighlighted(R.id.text3Sec);
		// The banner reads "Ad" only after loadAd, so this shows it was given a request during
		// setup.
		assertEquals("Ad", text(R.id.addView));
		assertEquals(24, loadedWidth(R.id.diya));
		// A listener is already registered right after launch.
		assertNotNull(shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getListener());
	}

	@Test
	public void slideshowStepsEveryIntervalAndWraps() {
		// The first interval shows image1, the next image2, ten more reach image11 and one more
		// wraps to image1, so the cycle is eleven pictures long.
		assertEquals(R.drawable.image1, pictureAfter(1, 3000));
		assertEquals(R.drawable.image2, pictureAfter(1, 3000));
		assertEquals(R.drawable.image11, pictureAfter(10, 3000));
		assertEquals(R.drawable.image1, pictureAfter(1, 3000));
		// After destroy, another 3 s leaves image1 in place, so the slideshow chain ends with the
		// screen.
		controller.pause().stop().destroy();
		assertEquals(R.drawable.image1, pictureAfter(1, 3000));
	}

	@Test
	public void choosingIntervalKeepsOneChainAndHighlightsLabel() {
		// Choosing 5 s and then 1 s must leave only the 1 s chain: image1 after 1 s and image9
		// after nine more, whereas a 5 s chain still running would add steps within those 9 s.
		click(R.id.text5Sec);
		click(R.id.text1Sec);
		assertHighlighted(R.id.text1Sec);
		assertEquals(R.drawable.image1, pictureAfter(1, 1000));
		assertEquals(R.drawable.image9, pictureAfter(9, 1000));
	}

	@Test
	public void playPauseResumeAndCompleteChant() {
		click(R.id.play_paush_image);
		MediaPlayer chant = player(R.raw.om_sai_namoh_namah);
		assertTrue(chant.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(view(R.id.play_paush_image).getBackground()).getCreatedFromResId());
		click(R.id.play_paush_image);
		assertFalse(chant.isPlaying());
		assertEquals("Play", text(R.id.play_paush_text));
		click(R.id.play_paush_image);
		assertTrue(chant.isPlaying());
		assertEquals("Pause", text(R.id.play_paush_text));
		// The player lasts 10 s and was paused almost at once, so 10 s of idling reaches the end,
		// which must set the label and icon back to Play.
		idle(10000);
		assertEquals("Play", text(R.id.play_paush_text));
		assertEquals(R.drawable.play, shadowOf(view(R.id.play_paush_image).getBackground()).getCreatedFromResId());
	}

	@Test
	public void timerShowsPositionAndHaltsWhileStopped() {
		click(R.id.play_paush_image);
		// 2.5 s of play shows 0:02 because seconds are truncated; the total part stays 21:51.
		idle(2500);
		assertEquals("0:02/21:51", text(R.id.timerTextView));
		controller.pause().stop();
		idle(1000);
		assertEquals("0:02/21:51", text(R.id.timerTextView));
		// One more second shows 0:04, not 0:03: playback went on through the stopped second (2.5 +
		// 1 + 1 = 4.5 s), and only the label updates halted.
		controller.restart().resume();
		idle(1000);
		assertEquals("0:04/21:51", text(R.id.timerTextView));
	}

	@Test
	public void stopDropsPlayerAndNextPlayMakesNewOne() {
		click(R.id.play_paush_image);
		MediaPlayer first = player(R.raw.om_sai_namoh_namah);
		idle(1500);
		click(R.id.stop_image);
		// Stop releases the player, so its shadow is in END rather than merely paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals("Play", text(R.id.play_paush_text));
		idle(1000);
		// The label still reads 0:01 a second after stop, so timer updates end along with the
		// player.
		assertEquals("0:01/21:51", text(R.id.timerTextView));
		click(R.id.play_paush_image);
		MediaPlayer second = player(R.raw.om_sai_namoh_namah);
		// Play after stop must build a new player, since the old one is released.
		assertNotSame(first, second);
		assertTrue(second.isPlaying());
		// Stop after a pause ends the track too, so the next play starts it anew.
		click(R.id.play_paush_image);
		click(R.id.stop_image);
		click(R.id.play_paush_image);
		assertNotSame(second, player(R.raw.om_sai_namoh_namah));
	}

	@Test
	public void callPausesChantAndResumesUnlessUserPaused() {
		click(R.id.play_paush_image);
		MediaPlayer chant = player(R.raw.om_sai_namoh_namah);
		// Ringing and off-hook both pause the chant; a return to idle resumes only a chant that
		// the call paused.
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(chant.isPlaying());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(chant.isPlaying());
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(chant.isPlaying());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(chant.isPlaying());
		// Once the user has paused, the end of a call must not resume the chant.
		click(R.id.play_paush_image);
		callState(TelephonyManager.CALL_STATE_RINGING);
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(chant.isPlaying());
		// A closed screen no longer listens for calls.
		click(R.id.play_paush_image);
		controller.pause().stop().destroy();
		callState(TelephonyManager.CALL_STATE_RINGING);
		// After destroy, ringing leaves the resumed chant playing because the listener is gone.
		assertTrue(chant.isPlaying());
	}

	@Test
	public void bellsRingAndAnimateForThreeSeconds() throws Exception {
		int[][] sides = {{R.id.bell_left, R.id.bellGifLeft}, {R.id.bell_right, R.id.bellGif}};
		for (int[] side : sides) {
			click(side[0]);
			MediaPlayer bell = player(R.raw.bell);
			assertTrue(bell.isPlaying());
			assertEquals(View.GONE, view(side[0]).getVisibility());
			assertEquals(View.VISIBLE, view(side[1]).getVisibility());
			assertEquals(40, loadedWidth(side[1]));
			// After 3 s of idling the static bell is back and the animation is hidden.
			idle(3000);
			assertEquals(View.VISIBLE, view(side[0]).getVisibility());
			assertEquals(View.GONE, view(side[1]).getVisibility());
			// A second tap on the same bell leaves the earlier bell player released, in END.
			click(side[0]);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
		}
	}

	@Test
	public void conchPlaysFromStartOnEachTap() {
		click(R.id.shankh_left);
		MediaPlayer first = player(R.raw.shankhsound);
		idle(500);
		// Tapping again 500 ms in must release the first player and start a new one at position 0
		// instead of seeking.
		click(R.id.shankh_left);
		MediaPlayer second = player(R.raw.shankhsound);
		assertNotSame(first, second);
		assertTrue(second.isPlaying());
		assertEquals(0, second.getCurrentPosition());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void flowerShowerTogglesAnimation() throws Exception {
		click(R.id.flower_right);
		assertEquals(64, loadedWidth(R.id.god_images_flowergif));
		// A second tap removes the image drawable entirely.
		click(R.id.flower_right);
		assertNull(((ImageView) view(R.id.god_images_flowergif)).getDrawable());
	}

	@Test
	public void minimizeGoesHomeAndChantKeepsPlaying() {
		click(R.id.play_paush_image);
		click(R.id.minimize_image);
		// Minimize starts the home screen rather than finishing, so the chant keeps playing.
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The mask checks only that the new-task flag is set and lets other flags through.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(player(R.raw.om_sai_namoh_namah).isPlaying());
	}

	@Test
	public void moreFeaturesAndLyricsScreensOpen() {
		click(R.id.more_imageLayout);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreFeaturesActivity.class.getName(), more.getComponent().getClassName());
		// Building the target screen from the captured intent checks that its layout inflates with
		// the expected view.
		assertNotNull(Robolectric.buildActivity(MoreFeaturesActivity.class, more).setup().get()
				.findViewById(R.id.moreFeaturesText));
		click(R.id.saiMantraLyric);
		Intent lyrics = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaiMantraLyricsActivity.class.getName(), lyrics.getComponent().getClassName());
		TextView words = Robolectric.buildActivity(SaiMantraLyricsActivity.class, lyrics).setup().get()
				.findViewById(R.id.saiMantraLyricsText);
		assertTrue(words.getText().toString().startsWith("Om Sai Namo Namah"));
	}

	@Test
	public void rateAndShareSendTheStoreAddress() {
		click(R.id.rateAppMain);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());
		click(R.id.setShareMain);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser whose EXTRA_INTENT holds the plain-text send intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The text is matched exactly: fixed sentence, blank line, store address, then a space and
		// a newline.
		assertEquals("Let me recommend you this application \n\n" + STORE + " \n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backStopsSoundsShowsAdAndFinishes() {
		click(R.id.play_paush_image);
		MediaPlayer chant = player(R.raw.om_sai_namoh_namah);
		click(R.id.bell_left);
		MediaPlayer bell = player(R.raw.bell);
		click(R.id.shankh_left);
		MediaPlayer conch = player(R.raw.shankhsound);
		// Both key down and key up are sent, so back is handled whichever of the two the screen
		// reacts to.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(chant.isPlaying() || bell.isPlaying() || conch.isPlaying());
		// The interstitial only shows its "Ad" toast if it was loaded and not yet shown, so this
		// proves it was loaded earlier and shown on back.
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timerFormatBelowAndAboveOneHour() {
		Utilities utils = new Utilities();
		// 999 ms truncates to 0:00; 21:51 stays in m:ss; 3723 s passes one hour and gains the
		// hours field; 2500 of 10000 gives 25 percent.
		assertEquals("0:00", utils.milliSecondsToTimer(999));
		assertEquals("21:51", utils.milliSecondsToTimer((21 * 60 + 51) * 1000L));
		assertEquals("1:02:03", utils.milliSecondsToTimer((3600 + 2 * 60 + 3) * 1000L));
		assertEquals(25, utils.getProgressPercentage(2500, 10000));
	}
}
