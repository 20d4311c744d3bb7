/*
 * Lists installed apps in a RecyclerView and lets the user toggle each app's in-boost flag by
 * tapping either the row or its checkbox. The adapter keeps its context and list in static fields
 * so that the nested static ViewHolder can reach them from its click handler. Constructing another
 * adapter replaces both fields for every existing holder. Binding reads the flag from the App
 * model to show or hide the checkbox. A tap flips the flag in the model, persists it through
 * MySqLiteHelperBeta, and then updates that row's checkbox directly.
 */
package com.talbedor.game.pubg.booster.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.GbUtils;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import java.util.ArrayList;

public class NoSystemAppsAdapter extends RecyclerView.Adapter<
        NoSystemAppsAdapter.ViewHolder> {

    /**
     * Static so the nested static ViewHolder can read them on tap; they hold the values from the
     * most recent constructor call.
     */
    public static Context context;
    public static ArrayList<App> apps;

    public NoSystemAppsAdapter(Context context, ArrayList<App> apps ) {

        // Only the application context is kept, so the adapter holds no reference to the activity
        // that created it.
        NoSystemAppsAdapter.context = context.getApplicationContext();
        NoSystemAppsAdapter.apps    = apps;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.select_game_recyclerview_item, parent, false));

    }

    /**
     * Each bind sets both checked state and visibility: checked and visible only when the flag is
     * 1, otherwise unchecked and gone. Holders are recycled, so skipping either branch would leave
     * the previous row's checkbox state on screen.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MySqLiteHelperBeta.getInstance(context);
        String pkgName = apps.get(position).getPkgName();
        Drawable icon = GbUtils.getAppIconByPackageName(pkgName, context);
        holder.mTextViewLabel.setText(GbUtils.getApplicationLabelByPackageName(pkgName, context));
        holder.mTextViewPackage.setText(pkgName);
        // The icon drawable is decoded as RGB_565, center-cropped, and only the transformed result
        // is cached on disk.
        Glide.with(context)
                .load(icon)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.mImageViewIcon);
        if (apps.get(position).getIsInBoost() == 1) {
            holder.mAppSelect.setChecked(true);
            holder.mAppSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mAppSelect.setChecked(false);
            holder.mAppSelect.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public TextView mTextViewLabel;
        public TextView mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;

        private ViewHolder(View view) {
            super(view);

            mTextViewLabel = view.findViewById(R.id.Apk_Name);
            mTextViewPackage = view.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = view.findViewById(R.id.packageImage);
            mAppSelect = view.findViewById(R.id.appSelect);
            // Row and checkbox clicks both go to the same onClick, so tapping either one toggles
            // the flag.
            view.setOnClickListener(this);
            mAppSelect.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Returns RecyclerView.NO_POSITION (-1) if the row has left the adapter: the tap is
            // then ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            MySqLiteHelperBeta helper = MySqLiteHelperBeta.getInstance(context);
            // A flag of 1 becomes 0 and a flag of 0 becomes 1, in both the model and the database.
            // The checkbox is then updated here instead of through a rebind. Any other flag value
            // leaves the model, database and view unchanged.
            if (apps.get(position).getIsInBoost() == 1) {
                apps.get(position).setIsInBoost(0);
                helper.setAppAsInBoost(apps.get(position).getPkgName(), 0);
                mAppSelect.setVisibility(View.GONE);
                mAppSelect.setChecked(false);
            } else if (apps.get(position).getIsInBoost() == 0) {
                apps.get(position).setIsInBoost(1);
                helper.setAppAsInBoost(apps.get(position).getPkgName(), 1);
                mAppSelect.setVisibility(View.VISIBLE);
                mAppSelect.setChecked(true);

            }

        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }


}
