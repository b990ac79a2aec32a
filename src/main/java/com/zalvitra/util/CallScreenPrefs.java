/*
 * Keeps three kinds of call screen settings in PreferenceStore. A map under user_call_screen links
 * phone numbers to screen file ids, call_screen holds the default id, and each screen's button
 * setting sits under call_buttons plus its id. findScreenName resolves an incoming call against
 * these, saveUserScreen and removeScreen change them, and the other methods read them. Screens are
 * identified everywhere by getIdForFile().
 */
package com.zalvitra.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.zalvitra.model.CallScreen;
import com.zalvitra.service.CallNotifier.CallInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class CallScreenPrefs {

    /**
     * Compared as caller id does (PhoneNumberUtils.compare): "+1 555 0100" and "5550100" match,
     * "4550100" and "5550100" do not, nor does a one-digit number match a longer one.
     */
    private static boolean matchesNumber(String key, String value) {
        if (key == null || value == null) {
            return false;
        }
        try {
            key = key.replace(" ", "");
            value = value.replace(" ", "");
            return PhoneNumberUtils.compare(key, value);
        } catch (Exception e) {
            // A comparison that throws counts as no match.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Lookup order: any stored number that matches the caller, then an exact key, then the default
     * screen, with null when all are empty. Example: with "+1 555 0100" mapped to "a", a call from
     * 5550100 returns "a"; with no match and call_screen set to "b", it returns "b". A null number
     * matches no entry and falls through to the default.
     */
    public static String findScreenName(CallInfo callInfo) {
        if (callInfo == null) {
            return null;
        }
        String number = callInfo.number;
        HashMap<String, String> userCallScreens = PreferenceStore.getMap("user_call_screen");
        for (Map.Entry<String, String> entry : userCallScreens.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (matchesNumber(key, number)) {
                return value;
            }
        }

        String name = userCallScreens.get(number);
        if (TextUtils.isEmpty(name)) {
            name = PreferenceStore.getString("call_screen", "");
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return name;
    }


    /**
     * Gives 0 when nothing was stored for the id.
     */
    public static int getCallButtons(String id) {
        return PreferenceStore.getInt("call_buttons" + id, 0);
    }

    public static HashSet<String> getUserScreenIds() {
        // A null map yields an empty set. Duplicate ids collapse, so a screen assigned to several
        // numbers appears once.
        @SuppressWarnings("ConstantConditions")
        Collection<String> values = PreferenceStore.getMap("user_call_screen") == null
                ? new HashMap<String, String>().values()
                : PreferenceStore.getMap("user_call_screen").values();
        return new HashSet<>(values);
    }

    public static String getDefaultScreenId() {
        return PreferenceStore.getString("call_screen", "");
    }

    public static boolean isDefaultScreen(CallScreen screen) {
        String value = PreferenceStore.getString("call_screen", "");
        return screen.getIdForFile().equals(value);
    }

    public static boolean isUserScreen(Context context, CallScreen screen) {
        // Unlike the other methods here, this one takes a context and initializes the store from
        // it before reading.
        PreferenceStore.INSTANCE.initFromContext(context);
        if (PreferenceStore.getMap("user_call_screen") != null) {
            return PreferenceStore.getMap("user_call_screen").values().contains(screen.getIdForFile());
        } else {
            return false;
        }
    }

    /**
     * Clears every trace of the screen: its button setting becomes 0, and the default is emptied
     * if it was this screen. Each number mapped to it is dropped through the iterator, which
     * avoids a ConcurrentModificationException from removing entries inside the loop.
     */
    public static void removeScreen(CallScreen screen) {
        String id = screen.getIdForFile();

        setCallButtons(screen, 0);
        if (id.equals(getDefaultScreenId())) {
            PreferenceStore.setString("call_screen", "");
        }

        HashMap<String, String> userCallScreens = PreferenceStore.getMap("user_call_screen");
        for (Iterator<Map.Entry<String, String>> iterator = userCallScreens.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> stringStringEntry = iterator.next();
            String value = stringStringEntry.getValue();
            if (id.equals(value)) {
                iterator.remove();
            }
        }
        PreferenceStore.setMap("user_call_screen", userCallScreens);
    }

    /**
     * A null or empty number sets the default screen. Otherwise the number is mapped to the
     * screen, replacing any earlier screen for that exact number string.
     */
    public static void saveUserScreen(String number, CallScreen screen) {
        String id = screen.getIdForFile();
        if (TextUtils.isEmpty(number)) {
            PreferenceStore.setString("call_screen", id);
        } else {
            HashMap<String, String> userCallScreens = PreferenceStore.getMap("user_call_screen");
            userCallScreens.put(number, id);
            PreferenceStore.setMap("user_call_screen", userCallScreens);
        }
    }

    public static void setCallButtons(CallScreen screen, int buttons) {
        String id = screen.getIdForFile();
        PreferenceStore.putInt("call_buttons" + id, buttons);
    }
}
