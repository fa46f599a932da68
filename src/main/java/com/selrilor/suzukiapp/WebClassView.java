/*
 * Builds an ACTION_VIEW intent for a fixed website address; the caller must start it.
 */
package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebClassView {
        public static Intent WebsiteIntent(Context context){
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dealer-portal.example/"));
            return intent;
        }
    }
