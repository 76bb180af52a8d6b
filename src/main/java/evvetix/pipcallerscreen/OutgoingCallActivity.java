/*
 * Shows an in-call screen for a dialed number: it fills in the contact name, photo and a running
 * timer, and lets the user end the call, toggle speaker and mute, or open the dialer or a contact
 * picker. It closes itself once the phone returns to idle. onCreate reads the number, binds views,
 * wires clicks, fills the background list and registers a call-state listener, which onDestroy
 * removes. onResume then refreshes the caller details and background each time the screen comes
 * forward, using the views and backgroundIds that onCreate set up.
 */
package evvetix.pipcallerscreen;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meg7.widget.SvgImageView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CallUtils;
import unnamed.PrefsHelper;

public class OutgoingCallActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These buttons are routed to onClick by view id, so they must be bound in initViews before
	 * setClickListeners runs.
	 */
	ImageView declineButton, speakerButton, muteButton,
	contactButton, dialpadButton;
	SvgImageView callerImage;
	TextView nameText;
	TextView numberText;
	String phoneNumber;
	Chronometer callTimer;
	LinearLayout topDownLayout;
	Uri photoUri=null;
	/**
	 * Drawable ids filled by CallUtils.fillBackgrounds; the saved background preference is used as
	 * an index into this list.
	 */
	private ArrayList<Integer> backgroundIds = new ArrayList<>();
	private CallStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoing_call);
		// Expects the launching intent to carry extras holding the number under
		// CallUtils.EXTRA_INCOMING_NUMBER; it is read once here and reused on every resume.
		phoneNumber = getIntent().getExtras().getString(CallUtils.EXTRA_INCOMING_NUMBER);
		initViews(this);
		// Must follow initViews, since the listeners attach to the views it looks up.
		setClickListeners();
		CallUtils.fillBackgrounds(backgroundIds);

		// The listener is registered here and unregistered in onDestroy.
		callStateListener = new CallStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(callStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Of the three call states, only idle acts, by closing the screen; ringing and off-hook are
	 * just logged.
	 */
	class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (state == TelephonyManager.CALL_STATE_RINGING) {
				Log.e("State:", "Ring");
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				Log.e("State:", "idle");
				// Idle means no call is active, so the screen finishes here; the decline button
				// does not close it directly, and only this path does.
				finish();
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				Log.e("State:", "off");
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		numberText.setText(phoneNumber);
		// Name and photo are looked up again on each resume, so changes to the contact made while
		// the screen was hidden are picked up.
		nameText.setText(CallUtils.lookupDisplayName(phoneNumber, this));
		photoUri = CallUtils.getPhotoUri(phoneNumber, this);

		// The photo URI is used only when one was found and it has a path; otherwise the generic
		// contact icon is shown.
		if (photoUri != null && !photoUri.equals(null) && photoUri.getPath()!=null) {
			Log.i("==>", "out-2--  " + photoUri + " -- " + photoUri.getPath());
			callerImage.setImageURI(photoUri);
		} else {
			Log.i("==>", "out-1--  " + photoUri + " -- ");
			callerImage.setImageResource(R.drawable.ic_contact);
		}
		// The chronometer counts from its base, which this code never sets, so a later resume does
		// not reset the shown time; the "%s" format shows the elapsed time with no extra text.
		callTimer.start();
		callTimer.setFormat("%s");
		// The background preference is stored as a string and parsed to an index: "2" selects
		// backgroundIds.get(2), and the default "0" selects the first entry. A non-numeric value
		// or an index past the end of the list throws.
		topDownLayout.setBackgroundResource(backgroundIds.get(Integer.parseInt(PrefsHelper.getString(getApplicationContext(), PrefsHelper.KEY_BACKGROUND, "0"))));
	}

	private void initViews(OutgoingCallActivity activity) {
		declineButton = (ImageView) activity.findViewById(R.id.imgdecline);
		callerImage = (SvgImageView) activity.findViewById(R.id.callerimage);
		nameText = (TextView) activity.findViewById(R.id.lblcallername);
		numberText = (TextView) activity.findViewById(R.id.lblcallernumber);
		callTimer = (Chronometer) activity.findViewById(R.id.lblcalltimer);
		topDownLayout = (LinearLayout)activity.findViewById(R.id.topdownlayout);
		speakerButton = (ImageView) activity.findViewById(R.id.imgloudspeaker);
		dialpadButton = (ImageView) activity.findViewById(R.id.imgdialpad);
		contactButton = (ImageView) activity.findViewById(R.id.imgcontact);
		muteButton = (ImageView) activity.findViewById(R.id.imgmutemicrophone);

		// Scales the photo from full size to 70% about its centre. With a 600 ms linear run
		// repeated forever in reverse, it shrinks and grows back once every 1.2 seconds, giving a
		// pulse.
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, .7f, 1.0f, .7f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		callerImage.startAnimation(scaleAnim);
		scaleAnim.setDuration(600);
		scaleAnim.setInterpolator(new LinearInterpolator());
		scaleAnim.setRepeatCount(Animation.INFINITE);
		scaleAnim.setRepeatMode(Animation.REVERSE);
	}

	private void setClickListeners() {
		declineButton.setOnClickListener(this);
		speakerButton.setOnClickListener(this);
		dialpadButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgdecline:
			// Stops the shown timer and asks CallUtils to end the call; the screen stays open
			// until the listener reports idle.
			callTimer.stop();
			CallUtils.endCall(this);
			break;
		case R.id.imgloudspeaker:
			AudioManager loudSpeaker = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Toggles speakerphone by reading its current state and setting the opposite, keeping
			// the audio mode at in-call either way; the icon then shows the new state.
			boolean speakerStatus = loudSpeaker.isSpeakerphoneOn();
			if (speakerStatus == true) {
				loudSpeaker.setMode(AudioManager.MODE_IN_CALL);
				loudSpeaker.setSpeakerphoneOn(false);
				speakerButton.setImageResource(R.drawable.ic_loud_speaker_off);
			} else {
				loudSpeaker.setMode(AudioManager.MODE_IN_CALL);
				loudSpeaker.setSpeakerphoneOn(true);
				speakerButton.setImageResource(R.drawable.ic_loud_speaker);
			}
			break;
		case R.id.imgdialpad:
			Intent dialpad = new Intent(Intent.ACTION_DIAL);
			startActivity(dialpad);
			break;
		case R.id.imgcontact:
			// Opens a picker limited to phone-number entries; it is started without asking for a
			// result, so nothing picked comes back here.
			Intent contacts = new Intent(Intent.ACTION_PICK);
			contacts.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			startActivity(contacts);
			break;
		case R.id.imgmutemicrophone:
			AudioManager microphone = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Uses the same toggle pattern as the speaker, applied to microphone mute.
			boolean microphoneStatus = microphone.isMicrophoneMute();
			if (microphoneStatus == true) {
				microphone.setMode(AudioManager.MODE_IN_CALL);
				microphone.setMicrophoneMute(false);
				muteButton.setImageResource(R.drawable.ic_mic_on);
			} else {
				microphone.setMode(AudioManager.MODE_IN_CALL);
				microphone.setMicrophoneMute(true);
				muteButton.setImageResource(R.drawable.ic_mic_off);
			}
			break;
		}
	}
}
