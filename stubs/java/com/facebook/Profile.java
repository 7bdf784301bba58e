// Stand-in for the Facebook SDK: the account the run sets as the current profile is the one that signs in.
package com.facebook;

import java.util.ArrayList;

public class Profile {

    private static Profile current;
    private final String id, name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.TRACKERS)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }
}
