package evvetix.pipcallerscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CallUtils;

/**
 * Opens the outgoing-call screen with the dialled number when a call is placed.
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callScreen = new Intent(context, OutgoingCallActivity.class);
        // A receiver's context has no activity task, so starting a screen from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        callScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dialled number is passed under the incoming-number key.
        callScreen.putExtra(CallUtils.EXTRA_INCOMING_NUMBER, intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        context.startActivity(callScreen);
    }
}
