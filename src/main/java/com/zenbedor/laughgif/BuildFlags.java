package com.zenbedor.laughgif;

/** Application-wide constants. */
public final class BuildFlags {

    /** Debug switch. */
    public static final boolean DEBUG = true;
}
