package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not the real library): {@link #with} keeps the context and kits it is
 * given and starts nothing; no report leaves the machine.
 */
public class Fabric {

    private static Fabric instance;
    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(context, kits);
        return instance;
    }
}
