/*
 * Stand-in for the rate-me dialog library (com.androidsx.rateme), which no registry here serves:
 * only the members that the project calls, written from its callers.
 */
package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Told what the user did in RateMeDialog and the rating given.
 */
public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        /** Rated high and sent to the store page. */
        WENT_TO_STORE,
        /** Rated low and sent to write feedback by email. */
        SENT_FEEDBACK,
        /** Rated without a store page or feedback address to go to. */
        RATED
    }

    void onRating(RatingAction action, float rating);
}
