// Stand-in for the Facebook SDK: a tracker is told of every change of the current profile from its creation on.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    public ProfileTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
