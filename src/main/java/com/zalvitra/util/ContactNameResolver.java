/*
 * Turns a phone number into a contact display name through the contacts PhoneLookup filter URI,
 * and in most failure cases falls back to the number itself.
 */
package com.zalvitra.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public class ContactNameResolver {

    /**
     * A null cursor gives null. No matching row, an empty name or any thrown error gives the
     * number back unchanged, and only the first row is read.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        try {
            // Look up the contact name
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            String name = null;
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return phoneNumber;
    }

}
