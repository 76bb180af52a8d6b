/*
 * Static helpers used around an incoming call: ending the call through the telephony manager,
 * finding a caller's contact id, name and thumbnail photo in the contacts provider, and filling
 * the list of background drawables. getPhotoUri first builds a map from every contact id that has
 * a thumbnail to that thumbnail's URI string, then picks the entry for the id that lookupContactId
 * finds for the number. The photo map and the last display name live in static fields shared by
 * every caller.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import evvetix.pipcallerscreen.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class CallUtils {
    public static String EXTRA_INCOMING_NUMBER = "incoming_number";
    public static String EXTRA_OUTGOING_NUMBER = "outgoing_number";
    public static String EXTRA_ALBUM_ID = "album_id";

    public static HashMap<Integer,String> contactPhotos;
    static String displayName=null;

    /**
     * Reaches the telephony manager's hidden getITelephony method by reflection and ends the call
     * through the returned object, then finishes the activity; any failure is printed and the
     * activity is not finished.
     */
    public static void endCall(Activity activity){
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
        try {
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService = (ITelephony) m.invoke(tm); // Get the internal ITelephony object
            telephonyService.endCall();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the contacts query gives no cursor or when any step throws; otherwise it
     * returns the parsed thumbnail URI stored for the id that lookupContactId returns.
     */
    public static Uri getPhotoUri(String phoneNumber,Context mContext) {
        try {
            contactPhotos = new HashMap<>();
            ContentResolver contentResolver = mContext.getContentResolver();
            Cursor cursor = contentResolver
                    .query(ContactsContract.Contacts.CONTENT_URI,
                            new String[] {
                                    ContactsContract.Contacts._ID,
                                    ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
                            }, null, null, ContactsContract.Contacts._ID);

            if (cursor == null) {
                return null;
            }
            final int contactIdIdx = cursor
                    .getColumnIndex(ContactsContract.Contacts._ID);
            final int photoUriIdx = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);

            while (cursor.moveToNext()) {
                String uriString = cursor.getString(photoUriIdx);
                if (uriString != null) {
                    // Contacts without a thumbnail are skipped, and ids are narrowed to int so
                    // they match the key type that lookupContactId returns.
                    contactPhotos.put((int) Long.parseLong(cursor.getString(contactIdIdx)), uriString);
                }
            }
            cursor.close();
            return Uri.parse(contactPhotos.get(lookupContactId(phoneNumber,mContext)));

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Queries the phone lookup filter for the number and returns the _ID of the last matching row,
     * since the loop overwrites contactId on each row; it returns 0 when nothing matches or when
     * reading a row throws.
     */
    public static int lookupContactId(final String phoneNumber,Context mContext) {
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver
                .query(Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber)),
                        new String[] {
                                ContactsContract.PhoneLookup.DISPLAY_NAME,
                                ContactsContract.PhoneLookup._ID, }, null, null,
                        null);

        int contactId = 0;
        try {
            if (cursor.moveToFirst()) {
                do {
                    contactId = cursor
                            .getInt(cursor
                                    .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
        return contactId;
    }

    /**
     * Returns the display name of the first matching contact, or "Unknown" when no contact matches
     * or the name is null.
     */
    public static String lookupDisplayName(String phone, Context context) {
        // forget the name found by an earlier lookup
        displayName = null;
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = context.getContentResolver().query(lookupUri,new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},null,null,null);
        if (cursor.moveToFirst()) {
            displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();
        return displayName == null ? "Unknown" : displayName;
    }

    /**
     * Clears the given list and refills it with the eight background drawables in order, so
     * indices 0 to 7 name bg1 to bg8; the same list object is returned.
     */
    public static ArrayList<Integer> fillBackgrounds(ArrayList<Integer> backgrounds){
        backgrounds.clear();
        backgrounds.add(R.drawable.bg1);
        backgrounds.add(R.drawable.bg2);
        backgrounds.add(R.drawable.bg3);
        backgrounds.add(R.drawable.bg4);
        backgrounds.add(R.drawable.bg5);
        backgrounds.add(R.drawable.bg6);
        backgrounds.add(R.drawable.bg7);
        backgrounds.add(R.drawable.bg8);

        return backgrounds;
    }
}
