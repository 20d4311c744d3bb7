/*
 * Lists apps in a RecyclerView with the recyclerview_whitelistsys_item layout and lets the user
 * toggle each app's ignored flag. Its bind and tap logic matches the other ignored-flag list: the
 * checkbox is visible and checked only while the flag is 1. A tap on the row or the checkbox flips
 * the flag in the App model, stores it with MySqLiteHelperBeta.setAppAsIgnored, and updates the
 * checkbox in place. Context and list live in static fields. The ViewHolder reads them when
 * tapped, and the most recently constructed adapter decides their values for every holder.
 */
package com.talbedor.game.pubg.booster.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class WhiteListSystemAppsAdapter extends RecyclerView.Adapter<
        WhiteListSystemAppsAdapter.ViewHolder> {

    /**
     * Static so the static ViewHolder's onClick can reach the current list and context without
     * holding an adapter reference.
     */
    public static Context context;
    public static ArrayList<App> apps;

    public WhiteListSystemAppsAdapter(Context context, ArrayList<App> apps ) {

        // The application context replaces whatever context was passed, so no activity is retained
        // by these static fields.
        WhiteListSystemAppsAdapter.context = context.getApplicationContext();
        WhiteListSystemAppsAdapter.apps    = apps;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.recyclerview_whitelistsys_item, parent, false));

    }

    /**
     * Looks up label and icon by package name on every bind. Both the checked state and the
     * visibility of the checkbox are set in each branch, because a recycled holder otherwise keeps
     * the previous row's values.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MySqLiteHelperBeta.getInstance(context);
        String pkgName = apps.get(position).getPkgName();
        Drawable icon = GbUtils.getAppIconByPackageName(pkgName, context);
        holder.mTextViewLabel.setText(GbUtils.getApplicationLabelByPackageName(pkgName, context));
        holder.mTextViewPackage.setText(pkgName);
        // RGB_565 decoding and center-cropping are applied before loading into the icon view, and
        // only the transformed resource is cached on disk.
        Glide.with(context)
                .load(icon)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.mImageViewIcon);
        if (apps.get(position).getIsIgnored() == 1) {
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
        // The position doubles as the item id, so ids are tied to order and change when earlier
        // rows change.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public TextView mTextViewLabel;
        public TextView mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;
        private RelativeLayout mItem;
        private LinearLayout addGame;
        private RelativeLayout contentHidingRecyclerView;


         /**
          * Besides the four views used on bind, three more views are looked up by id. The row and
          * the checkbox share one click listener, so tapping either flips the flag.
          */
         private ViewHolder(View view) {
            super(view);

            mTextViewLabel = view.findViewById(R.id.Apk_Name);
            mTextViewPackage = view.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = view.findViewById(R.id.packageImage);
            mAppSelect = view.findViewById(R.id.appSelect);
             mItem = view.findViewById(R.id.item);
             addGame   = view.findViewById(R.id.addGame);
             contentHidingRecyclerView=view.findViewById(R.id.content_HidingRecyclerView);
            view.setOnClickListener(this);
            mAppSelect.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Read at tap time rather than at bind time, so it reflects moves made since binding.
            // It is -1 if the row was removed, and the tap is then ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            MySqLiteHelperBeta helper = MySqLiteHelperBeta.getInstance(context);
            // The model is updated before the database and the view, so a later rebind of this row
            // shows the new state. Only the values 0 and 1 are toggled; any other value makes the
            // tap a no-op.
            if (apps.get(position).getIsIgnored() == 1) {
                apps.get(position).setIsIgnored(0);
                helper.setAppAsIgnored(apps.get(position).getPkgName(), 0);
                mAppSelect.setVisibility(View.GONE);
                mAppSelect.setChecked(false);
            } else if (apps.get(position).getIsIgnored() == 0) {
                apps.get(position).setIsIgnored(1);
                helper.setAppAsIgnored(apps.get(position).getPkgName(), 1);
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
