/* Stand-in for the channel SDK's Extend: the channel type comes from the app's meta-data. */
package com.lejuxiaomi;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /** The "lejuxiaomi.channel_type" meta-data given at Sdk.init, 0 when there is none. */
    public int getChannelType() {
        return Sdk.getInstance().getMetaData().getInt("lejuxiaomi.channel_type", 0);
    }
}
