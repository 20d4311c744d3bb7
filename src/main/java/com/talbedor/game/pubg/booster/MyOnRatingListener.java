/*
 * Rating callback that only logs the chosen rating and the action that followed, tagged with the
 * class name. It is Parcelable but holds no state, so writeToParcel writes nothing and CREATOR
 * simply builds a new instance. Because there are no fields to restore, that new instance is an
 * exact copy.
 */
package com.talbedor.game.pubg.booster;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.androidsx.rateme.OnRatingListener;

class MyOnRatingListener implements OnRatingListener {

    /**
     * Log tag derived from the class name.
     */
    public static final String TAG = MyOnRatingListener.class.getSimpleName();

    @Override
    public void onRating(OnRatingListener.RatingAction ratingAction, float rating) {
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
     * Parcelable needs a static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new RatingListenerCreator();

    static class RatingListenerCreator implements Parcelable.Creator{

        @Override
        public MyOnRatingListener createFromParcel(Parcel in) {
            return new MyOnRatingListener();
        }

        @Override
        public MyOnRatingListener[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new MyOnRatingListener[size];
        }
    }
}
