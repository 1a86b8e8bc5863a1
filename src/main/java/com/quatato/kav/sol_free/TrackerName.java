/*
 * A single constant, APP, is the only tracker key defined.
 */
package com.quatato.kav.sol_free;

/**
 * The trackers that AnalyticsTrackers hands out.
 */
public enum TrackerName {
    APP
}
