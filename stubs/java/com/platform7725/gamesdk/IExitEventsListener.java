package com.platform7725.gamesdk;

/** Stand-in for the 7725 SDK's exit confirmation listener. */
public interface IExitEventsListener {
    void onExitEventDispatch();
}
