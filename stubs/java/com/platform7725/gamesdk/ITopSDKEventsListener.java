package com.platform7725.gamesdk;

import android.content.Intent;

/** Stand-in for the 7725 SDK's login result listener. */
public interface ITopSDKEventsListener {
    void onEventDispatch(int code, Intent intent);
}
