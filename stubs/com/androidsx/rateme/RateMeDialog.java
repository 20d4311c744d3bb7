/*
 * Stand-in for the rate-me dialog library (com.androidsx.rateme), which no registry here serves:
 * only the members that the project calls, written from its callers.
 */
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a rating: the app's name (and icon), a five-star rating bar and a rate button. A high
 * rating opens the store page, a low one the feedback email when one is given; the listener is
 * told the rating and what was done.
 */
public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String HEADER_COLOR = "headerColor";
    private static final String BODY_COLOR = "bodyColor";
    private static final String BODY_TEXT_COLOR = "bodyTextColor";
    private static final String FEEDBACK_EMAIL = "feedbackEmail";
    private static final String ICON = "icon";
    private static final String SHARE = "share";
    private static final String RATE_COLOR = "rateColor";
    private static final String RATE_PRESSED_COLOR = "ratePressedColor";
    private static final String LISTENER = "listener";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setBackgroundColor(args.getInt(BODY_COLOR));

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(args.getInt(HEADER_COLOR));
        header.setPadding(24, 24, 24, 24);
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView title = new TextView(getActivity());
        title.setText(args.getString(APP_NAME));
        title.setTextSize(20);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(16, 0, 0, 0);
        header.addView(title);
        body.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView question = new TextView(getActivity());
        question.setText("How do you like " + args.getString(APP_NAME) + "?");
        question.setTextColor(args.getInt(BODY_TEXT_COLOR));
        question.setPadding(24, 24, 24, 8);
        body.addView(question);

        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button rate = new Button(getActivity());
        rate.setText("Rate");
        rate.setTextColor(0xFFFFFFFF);
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt(RATE_PRESSED_COLOR)));
        rateBackground.addState(new int[]{}, new ColorDrawable(args.getInt(RATE_COLOR)));
        rate.setBackground(rateBackground);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(ratingBar.getRating());
            }
        });
        body.addView(rate);

        if (args.getBoolean(SHARE)) {
            Button share = new Button(getActivity());
            share.setText("Share");
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, args.getString(APP_NAME) + ": " + storeUrl());
                    startActivity(Intent.createChooser(send, "Share"));
                }
            });
            body.addView(share);
        }
        return new AlertDialog.Builder(getActivity()).setView(body).create();
    }

    private String storeUrl() {
        return "https://play.google.com/store/apps/details?id=" + getArguments().getString(PACKAGE_NAME);
    }

    /**
     * Four stars or more go to the store page, fewer to the feedback email when one is set.
     */
    void rate(float rating) {
        Bundle args = getArguments();
        OnRatingListener.RatingAction action = OnRatingListener.RatingAction.RATED;
        try {
            if (rating >= 4) {
                action = OnRatingListener.RatingAction.WENT_TO_STORE;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString(PACKAGE_NAME))));
            } else if (args.getString(FEEDBACK_EMAIL) != null) {
                action = OnRatingListener.RatingAction.SENT_FEEDBACK;
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", args.getString(FEEDBACK_EMAIL), null)));
            }
        } catch (ActivityNotFoundException e) {
            if (action == OnRatingListener.RatingAction.WENT_TO_STORE) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl())));
            } else {
                action = OnRatingListener.RatingAction.RATED;
            }
        }
        OnRatingListener listener = args.getParcelable(LISTENER);
        if (listener != null) {
            listener.onRating(action, rating);
        }
        dismiss();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
            args.putInt(HEADER_COLOR, 0xFF424242);
            args.putInt(BODY_COLOR, 0xFFFFFFFF);
            args.putInt(BODY_TEXT_COLOR, 0xFF212121);
            args.putInt(RATE_COLOR, 0xFF424242);
            args.putInt(RATE_PRESSED_COLOR, 0xFF212121);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_COLOR, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(BODY_TEXT_COLOR, color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(FEEDBACK_EMAIL, email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt(ICON, icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(SHARE, show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt(RATE_COLOR, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(RATE_PRESSED_COLOR, color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable(LISTENER, listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
