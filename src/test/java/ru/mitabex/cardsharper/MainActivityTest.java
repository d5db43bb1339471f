/*
 * Robolectric tests drive MainActivity through its lifecycle and its one button, and check which
 * drawable resource backs the background and button, the swirl's visibility and animation, the
 * toasts, the exit dialog and the ad view's lifecycle calls. Each test builds the activity through
 * the shared controller with start(), presses with next() and moves the paused main looper's clock
 * with waitMs(). Screens are identified by resource entry names read through drawn(). ShadowAdView
 * replaces AdView's pause, resume and destroy, and logs them into one static list that outlives
 * single tests.
 */
package ru.mitabex.cardsharper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instrumenting the ads package lets the ShadowAdView registered here replace those AdView
 * methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"ru.mitabex.cardsharper", "com.google.android.gms.ads"}, shadows = MainActivityTest.ShadowAdView.class)
public class MainActivityTest
{
	/** Records what the activity hands on to its ad view. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowView
	{
		/**
		 * Static, so it keeps entries across tests and activities; only the test that reads it
		 * clears it first, and entry order is call order.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected void pause()
		{
			calls.add("pause");
		}

		@Implementation
		protected void resume()
		{
			calls.add("resume");
		}

		@Implementation
		protected void destroy()
		{
			calls.add("destroy");
		}
	}

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private MainActivity activity;

	private void start()
	{
		// setup() carries the activity through create, start and resume, so each test begins on
		// the first question card.
		activity = controller.setup().get();
	}

	private String drawn(int id)
	{
		View view = activity.findViewById(id);
		// The shadow reports which resource the background drawable was built from, giving names
		// like "question_3_en".
		return activity.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	/** The task N of the question card that is shown. */
	private String task()
	{
		// Removing non-digits turns "question_3_en" into "3" and "answer_3_en" into "3".
		return drawn(R.id.background).replaceAll("\\D", "");
	}

	private void next()
	{
		// Resetting first means a later toast check sees only a toast from this press, which the
		// null check after an accepted press depends on.
		ShadowToast.reset();
		activity.findViewById(R.id.button1).performClick();
	}

	private void waitMs(long ms)
	{
		// Advancing the paused looper clock is what lets the activity's five-second lock expire
		// between presses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View swirl()
	{
		return activity.findViewById(R.id.imageViewZavit);
	}

	@Test
	public void startShowsAQuestionCard()
	{
		start();

		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(drawn(R.id.background).matches("question_[1-5]_en"));
		assertEquals("button_en", drawn(R.id.button1));
		assertEquals(View.INVISIBLE, swirl().getVisibility());
		assertTrue(((ViewGroup)activity.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void nextSpinsTheSwirlThenShowsTheAnswerOfTheSameTask()
	{
		start();
		String task = task();

		next();
		assertEquals("background_en", drawn(R.id.background));
		assertEquals(View.VISIBLE, swirl().getVisibility());
		Animation anim = swirl().getAnimation();
		assertEquals(4000, anim.getDuration());
		assertEquals(Animation.INFINITE, anim.getRepeatCount());
		assertTrue(anim.getInterpolator() instanceof LinearInterpolator);

		// Waiting 5000 ms meets the five-second gap, so the second press is accepted.
		waitMs(5000);
		next();
		assertEquals("answer_" + task + "_en", drawn(R.id.background));
		assertEquals(View.INVISIBLE, swirl().getVisibility());
		assertNull(swirl().getAnimation());
	}

	@Test
	public void nextIsRefusedWithinFiveSecondsOfTheLastAcceptedPress()
	{
		start();
		next();
		// 4800 ms is under five seconds, so this press is refused; 300 ms more makes 5100 ms since
		// the accepted press.
		waitMs(4800);
		next();
		assertEquals("background_en", drawn(R.id.background));
		// A press refused during the swirl step shows the step-2 text; one refused on the answer
		// card shows the step-3 text.
		assertEquals(activity.getString(R.string.toast_text_step_2), ShadowToast.getTextOfLatestToast());
		waitMs(300);
		next();
		assertTrue(drawn(R.id.background).startsWith("answer_"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// the refused press at 3 s does not restart the wait
		waitMs(3000);
		next();
		assertTrue(drawn(R.id.background).startsWith("answer_"));
		assertEquals(activity.getString(R.string.toast_text_step_3), ShadowToast.getTextOfLatestToast());
		// 3000 + 2200 = 5200 ms since the accepted press, so the answer step ends; had the refused
		// press reset the clock, only 2200 ms would count.
		waitMs(2200);
		next();
		assertTrue(drawn(R.id.background).startsWith("question_"));
	}

	@Test
	public void eachNewRoundDealsATaskOtherThanTheLastOne()
	{
		start();
		String last = task();
		// Each round takes three presses (swirl, answer, new question), with full waits between
		// them, over 30 rounds.
		for (int round = 0; round < 30; round++)
		{
			next();
			waitMs(5000);
			next();
			waitMs(5000);
			next();
			String task = task();
			assertTrue(drawn(R.id.background).matches("question_[1-5]_en"));
			// With five tasks, a dealer that could repeat would very likely fail somewhere in
			// thirty rounds.
			assertNotEquals(last, task);
			last = task;
		}
	}

	@Test
	public void backAsksBeforeClosing()
	{
		start();

		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_title_exit_prrogram), shadowOf(dialog).getTitle());
		assertEquals(android.R.drawable.ic_dialog_info, shadowOf(dialog).getIconId());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the queued dismissal and any finish before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.word_yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void comingBackRedrawsTheStepAndTheAdFollowsTheActivity()
	{
		// The list is static, so entries left by earlier tests must go before counting.
		ShadowAdView.calls.clear();
		start();
		next();
		controller.pause().stop();
		// Clearing the animation while stopped shows that resuming sets up the swirl's animation
		// again on the swirl step.
		swirl().clearAnimation();
		controller.start().resume();
		assertEquals("background_en", drawn(R.id.background));
		assertFalse(swirl().getAnimation().hasStarted());

		controller.pause().stop().destroy();
		// setup's resume, then pause, the second resume, then the pause and destroy of the final
		// teardown.
		assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy"), ShadowAdView.calls);
	}

	@Test
	@Config(qualifiers = "ru")
	public void aRussianDeviceGetsTheRussianSet()
	{
		start();
		String task = task();
		assertEquals("question_" + task, drawn(R.id.background));
		assertEquals("button", drawn(R.id.button1));

		next();
		assertEquals("background", drawn(R.id.background));
		next();
		// A press refused during the swirl step shows the Russian form of the wait message.
		assertEquals("Магия ещё работает, подождите", ShadowToast.getTextOfLatestToast());
		waitMs(5000);
		next();
		assertEquals("answer_" + task, drawn(R.id.background));
	}
}
