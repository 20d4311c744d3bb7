/*
 * Lists apps in a RecyclerView and lets the user toggle each app's ignored flag by tapping the row
 * or its checkbox. Context and list are stored in static fields, shared by all instances and read
 * by the static ViewHolder when a row is tapped. Binding shows the checkbox, checked, only for
 * apps whose ignored flag is 1. A tap flips that flag in the App model, writes it through
 * MySqLiteHelperBeta.setAppAsIgnored, and updates the row's checkbox in place.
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

public class WhiteListNoSystemAppsAdapter extends RecyclerView.Adapter<
        WhiteListNoSystemAppsAdapter.ViewHolder> {

    /**
     * Static so the nested ViewHolder can reach them; each new adapter overwrites both for every
     * existing holder.
     */
    public static Context context;
    public static ArrayList<App> apps;

    public WhiteListNoSystemAppsAdapter(Context context, ArrayList<App> apps ) {

        // Only the application context is kept, so inflation, icon lookup and database access do
        // not hold on to the calling activity.
        WhiteListNoSystemAppsAdapter.context = context.getApplicationContext();
        WhiteListNoSystemAppsAdapter.apps    = apps;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.recyclerview_whitelist_item, parent, false));

    }

    /**
     * Reads the ignored flag rather than the in-boost flag. A flag of 1 shows the checkbox
     * checked; anything else hides it and unchecks it. Both properties are set on every bind so a
     * recycled holder never keeps another row's state.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MySqLiteHelperBeta.getInstance(context);
        String pkgName = apps.get(position).getPkgName();
        Drawable icon = GbUtils.getAppIconByPackageName(pkgName, context);
        holder.mTextViewLabel.setText(GbUtils.getApplicationLabelByPackageName(pkgName, context));
        holder.mTextViewPackage.setText(pkgName);
        // The icon is decoded as RGB_565, center-cropped, and cached on disk only in its
        // transformed form.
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
        // The id equals the position, so it shifts whenever rows before it are added or removed.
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
            // The same listener is set on the row and on the checkbox, so a tap on either toggles
            // the flag.
            view.setOnClickListener(this);
            mAppSelect.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // NO_POSITION (-1) while the row is being removed: the tap is then ignored.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;

            MySqLiteHelperBeta helper = MySqLiteHelperBeta.getInstance(context);
            // Flips 1 to 0 or 0 to 1 in the model first, then in the database, then on this
            // holder's checkbox. A flag with any other value is left as it is and the tap has no
            // effect.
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
