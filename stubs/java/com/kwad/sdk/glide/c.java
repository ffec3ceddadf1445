// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour, see stubs/README.
// (the SDK's image cache; b(Context) sets it up for the context, called by reflection)
package com.kwad.sdk.glide;

import android.content.Context;

public class c {
    private static Context context;

    public static void b(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
