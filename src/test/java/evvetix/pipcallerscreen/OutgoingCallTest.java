/*
 * Robolectric checks of the outgoing-call path. The receiver must turn a dialled-number broadcast
 * into the call screen, which must show the caller name, icon and background. The tests also cover
 * the speaker, mute, dial pad, contacts and decline controls, and the screen closing when the call
 * goes idle. Before each test the call state is set off-hook and a TableProvider serves the
 * contacts authority with one row. A dialled number therefore either matches that contact or falls
 * through to Unknown.
 */
package evvetix.pipcallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallUtils;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
    private Application app;

    @Before
    public void callInProgressWithOneContact() {
        app = RuntimeEnvironment.getApplication();
        // Off-hook marks a call in progress; the idle test later flips this to CALL_STATE_IDLE to
        // drive the screen closed.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // TableProvider routes phone_lookup/NUMBER to the contacts table by exact number, so only
        // "5550100" finds this row.
        Robolectric.setupContentProvider(TableProvider.class, ContactsContract.AUTHORITY);
        ContentValues ada = new ContentValues();
        ada.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Ada Lovelace");
        // The plain "number" column is the one TableProvider's phone_lookup matches on.
        ada.put("number", "5550100");
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, ada);
    }

    /**
     * Builds the screen the way the receiver does, with the number under EXTRA_INCOMING_NUMBER,
     * and runs it through create, start and resume.
     */
    private static OutgoingCallActivity call(String number) {
        return Robolectric.buildActivity(OutgoingCallActivity.class,
                new Intent().putExtra(CallUtils.EXTRA_INCOMING_NUMBER, number)).setup().get();
    }

    private static String text(OutgoingCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id a drawable was created from, so icons can be compared with R.drawable
     * ids.
     */
    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int icon(OutgoingCallActivity activity, int id) {
        return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
    }

    @Test
    public void dialledCallOpensTheScreenWithTheNumber() {
        // The broadcast reaches the receiver once the main looper runs. The started intent must
        // carry NEW_TASK, since it is started from a receiver's context rather than an activity.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Reuses the exact intent the receiver started, so the number shown proves the extra was
        // copied across.
        OutgoingCallActivity activity = Robolectric.buildActivity(OutgoingCallActivity.class, started).setup().get();
        assertEquals("5550100", text(activity, R.id.lblcallernumber));
    }

    @Test
    public void showsTheContactTheBackgroundAndUnknownNumbers() {
        // A stored index of "5" must give the bg6 background. A number with no contact row, such
        // as "5550199", must show Unknown.
        PrefsHelper.putString(app, PrefsHelper.KEY_BACKGROUND, "5");
        OutgoingCallActivity known = call("5550100");
        assertEquals("Ada Lovelace", text(known, R.id.lblcallername));
        assertEquals(R.drawable.ic_contact, icon(known, R.id.callerimage));
        assertEquals(R.drawable.bg6, resourceOf(known.findViewById(R.id.topdownlayout).getBackground()));

        assertEquals("Unknown", text(call("5550199"), R.id.lblcallername));
    }

    @Test
    public void controlsFlipSpeakerAndMuteOpenDialerAndContactsAndDecline() {
        OutgoingCallActivity activity = call("5550100");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Each control is tapped twice. The first tap must turn the AudioManager state on and swap
        // the icon; the second must turn it off and swap it back, so both directions are checked.
        activity.findViewById(R.id.imgloudspeaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_loud_speaker, icon(activity, R.id.imgloudspeaker));
        activity.findViewById(R.id.imgloudspeaker).performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_loud_speaker_off, icon(activity, R.id.imgloudspeaker));

        activity.findViewById(R.id.imgmutemicrophone).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertEquals(R.drawable.ic_mic_off, icon(activity, R.id.imgmutemicrophone));
        activity.findViewById(R.id.imgmutemicrophone).performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(R.drawable.ic_mic_on, icon(activity, R.id.imgmutemicrophone));

        // Dial pad and contacts only launch intents, checked by their DIAL and PICK actions.
        activity.findViewById(R.id.imgdialpad).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.imgcontact).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());

        // SDK 35 has no hidden end-call method: decline's failure is caught and the screen stays.
        activity.findViewById(R.id.imgdecline).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void idleCallStateClosesTheScreen() {
        // The screen must stay open while off-hook and finish once the call state turns idle and
        // the looper delivers the change.
        OutgoingCallActivity activity = call("5550100");
        assertFalse(activity.isFinishing());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
