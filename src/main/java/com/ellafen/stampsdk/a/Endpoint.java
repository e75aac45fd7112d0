/*
 * Lists the server endpoints; each constant's name becomes a URL path.
 */
package com.ellafen.stampsdk.a;

public enum Endpoint {
    reportstamps,
    getstamps
}
