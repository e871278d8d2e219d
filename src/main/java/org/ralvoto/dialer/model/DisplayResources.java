/*
 * Bundles Resources, CallTypeResources and a NumberDisplayFormatter passed in together. All three
 * are final and fixed at construction, and none is checked for null.
 */
package org.ralvoto.dialer.model;

import android.content.res.Resources;

public final class DisplayResources {

    private final Resources resources;
    private final CallTypeResources callTypeResources;
    private final NumberDisplayFormatter numberFormatter;

    public DisplayResources(Resources resources, CallTypeResources callTypeResources, NumberDisplayFormatter numberFormatter) {
        this.resources = resources;
        this.callTypeResources = callTypeResources;
        this.numberFormatter = numberFormatter;
    }
}
