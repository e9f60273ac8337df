package com.platform7725.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the 7725 SDK's customer-service screen: opens the service page. */
public class CustomerServiceActivity {
    public static final String PAGE = "https://www.example.com/7725/customer-service";

    public static void customer(Activity a) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
    }
}
