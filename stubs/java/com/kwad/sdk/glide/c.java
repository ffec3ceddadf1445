// Stand-in for the Kuaishou ad SDK class of this name: plain behaviour (README.md, Stand-ins).
// (the SDK's image cache; b(Context) / bS(Context) set it up for the context)
package com.kwad.sdk.glide;

import android.content.Context;

public class c {
    private static Context context;

    public static void b(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void bS(Context ctx) {
        b(ctx);
    }
}
