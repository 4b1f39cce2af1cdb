/*
 * Checks that TeachingPreference keys its values by App's current user. A saved token is
 * overwritten by a later save and is read back only for the same user id; any other user gets an
 * empty string. Course-message notification flags default to true for each course id and each user
 * until saved false.
 */
package com.talnetec.zytec.ui.teaching.pref;

import static com.talnetec.zytec.ui.teaching.pref.TeachingPreference.*;
import static org.junit.Assert.*;

import com.talnetec.zytec.App;
import com.talnetec.zytec.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeachingPreferenceTest {

    @Test
    public void tokenIsKeptPerUser() {
        App.setCurrentUser(new User(7));
        saveToken("first");
        saveToken("second");
        App.setCurrentUser(new User(8));
        assertEquals("", getToken());
        App.setCurrentUser(new User(7));
        assertEquals("second", getToken());
    }

    @Test
    public void courseMessagesNotifyUntilSwitchedOff() {
        App.setCurrentUser(new User(7));
        assertTrue(getCourseMessageIfNotify(3));
        saveCourseMessageIfNotify(3, false);
        assertFalse(getCourseMessageIfNotify(3));
        assertTrue(getCourseMessageIfNotify(4));
        App.setCurrentUser(new User(8));
        assertTrue(getCourseMessageIfNotify(3));
    }
}
