package com.ellafen.stampsdk.models;

/**
 * Server reply to a report. No field of it is read.
 */
public class ReportStampsResult {
}
