/*
 * Prefs must round-trip whole model objects and lists of them, keyed by string, into the same
 * field values the screens read. Missing keys must give null objects, null lists or the caller's
 * default.
 */
package com.app.fluttr.makeyourmove.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedObjectsComeBackAsTheScreensReadThem() {
        Profile profile = new Profile();
        profile._id = "u1";
        profile.accessToken = "token";
        ProfilePicURL picture = new ProfilePicURL();
        picture.thumbnail = "thumb.png";
        profile.profilePicURL.add(picture);
        // Stores the profile with its nested picture list, which getObject must rebuild.
        Prefs.with(context).save("loginData", profile);

        Profile stored = Prefs.with(context).getObject("loginData", Profile.class);
        assertEquals("token", stored.accessToken);
        assertEquals("thumb.png", stored.profilePicURL.get(0).thumbnail);

        Zone first = new Zone();
        first._id = "z1";
        Zone second = new Zone();
        second._id = "z2";
        Prefs.with(context).save("intersectingZoneList", Arrays.asList(first, second));
        // Lists are read back by passing the array class of the element type.
        List<Zone> zones = Prefs.with(context).getObjectList("intersectingZoneList", Zone[].class);
        assertEquals("z2", zones.get(1)._id);
        // the list is modifiable, as the screens add to it
        zones.add(new Zone());

        // Removing a key makes getObject give null rather than a stale or empty object.
        Prefs.with(context).remove("loginData");
        assertNull(Prefs.with(context).getObject("loginData", Profile.class));
        // "pendingList" is never saved, so this checks the null result for a missing list.
        assertNull(Prefs.with(context).getObjectList("pendingList", Zone[].class));
        // "loginType" is never stored here, so the caller's default of 231 must come back
        // unchanged.
        assertEquals(231, Prefs.with(context).getInt("loginType", 231));
    }
}
