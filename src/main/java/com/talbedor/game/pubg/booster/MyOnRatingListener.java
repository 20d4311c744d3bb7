package com.talbedor.game.pubg.booster;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Rating callback that only logs. It holds no state, so parceling writes nothing and CREATOR
 * rebuilds a blank instance.
 */
class MyOnRatingListener implements com.androidsx.rateme.OnRatingListener {

    public static final String TAG = MyOnRatingListener.class.getSimpleName();

    @Override
    public void onRating(com.androidsx.rateme.OnRatingListener.RatingAction ratingAction, float rating) {
        Log.d(TAG, "Rating " + rating + ", after " + ratingAction);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Parcelable looks this field up by the exact name CREATOR, so it must stay public, static and
     * named this way.
     */
    public static final Parcelable.Creator CREATOR = new OnRatingListener();

    static class OnRatingListener implements Parcelable.Creator{

        @Override
        public MyOnRatingListener createFromParcel(Parcel in) {
            return new MyOnRatingListener();
        }

        @Override
        public MyOnRatingListener[] newArray(int size) {
            return new MyOnRatingListener[size];
        }
    }
}
