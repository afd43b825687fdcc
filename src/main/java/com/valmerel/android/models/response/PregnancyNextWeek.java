package com.valmerel.android.models.response;

/**
 * The week before or after the shown pregnancy week; only its start is read.
 */
public class PregnancyNextWeek extends PregnancyWeek {
}
