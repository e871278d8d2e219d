package org.ralvoto.dialer.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestActivity;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Ios7KeyCallTest {

	@Test
	public void onlyATouchLiftedOnTheKeyTogglesMuteOrSpeaker() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		View mute = activity.findViewById(R.id.one);
		View speaker = activity.findViewById(R.id.three);

		touch(mute, MotionEvent.ACTION_UP);
		assertTrue(audio.isMicrophoneMute());
		touch(mute, MotionEvent.ACTION_CANCEL); // the touch was taken away: nothing changes
		assertTrue(audio.isMicrophoneMute());
		touch(speaker, MotionEvent.ACTION_CANCEL);
		assertFalse(audio.isSpeakerphoneOn());
		speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -50, 1, 0)); // dragged off the key, lifted there
		speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, 1, 0));
		assertFalse(audio.isSpeakerphoneOn());
	}

	private static void touch(View key, int end) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, end, 1, 1, 0));
	}
}
