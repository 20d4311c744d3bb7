/*
 * Shows a header row followed by a list of apps, and launches an app when its row is tapped. The
 * constructor inserts an empty App at index 0 of the caller's list. Position 0 is therefore the
 * header, and each app sits one place later than its original index; getItemViewType and
 * onBindViewHolder both rely on that shift. The header's button opens a store listing for a fixed
 * package, trying the market: scheme first and the web URL second. Context and list are static so
 * the ViewHolder's click handler can turn the tapped app's package into a launch intent.
 */
package com.talbedor.game.pubg.booster.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.GbUtils;

import java.util.ArrayList;

public class PubgAppsAdapter extends RecyclerView.Adapter<
        PubgAppsAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType: 1 for position 0, 2 for every other position.
     */
    private static final int VIEW_ROW_TYPE_HEADER = 1;
    private static final int VIEW_ROW_TYPE_APP = 2;
    public static Context context;
    public static ArrayList<App> apps;


    /**
     * The third parameter is not read. The caller's list is modified in place, and each call
     * inserts one more placeholder at index 0 of that list.
     */
    public PubgAppsAdapter(Context context, ArrayList<App> apps, int unused) {
        PubgAppsAdapter.context = context.getApplicationContext();
        PubgAppsAdapter.apps = apps;
        // Placeholder entry for the header row at position 0
        apps.add(0,new App());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows use the ad layout; every other view type, expected or not, inflates the same
        // app row layout.
        if (viewType == VIEW_ROW_TYPE_HEADER) {
            return new PubgAppsAdapter.ViewHolder(LayoutInflater
                    .from(context)
                    .inflate(R.layout.recyclerview_first_item_ad, parent, false));
        }
        else
            if(viewType != VIEW_ROW_TYPE_APP) {
                return new PubgAppsAdapter.ViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.recyclerview_item, parent, false));
            }else {
                    return new ViewHolder(LayoutInflater
                            .from(context)
                            .inflate(R.layout.recyclerview_item, parent, false));

                }


        }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

            // Branches on the view type, which is derived from the position. The header branch
            // only wires the addGame click. The app branch reads apps.get(position) directly,
            // because position already counts the placeholder; for example, position 1 is the
            // list's first real app.
            int viewType = getItemViewType(position);
            if (viewType == VIEW_ROW_TYPE_HEADER) {
                holder.addGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent pubgIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="+ "com.technomative.pubg.gfx.tool"));
                            // The stored context is the application context, not an activity, so
                            // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                            pubgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pubgIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent pubgIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + "com.technomative.pubg.gfx.tool"));
                            pubgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pubgIntent);

                        }
                    }
                });

            } else if(viewType == VIEW_ROW_TYPE_APP) {
                String pkgName = apps.get(position).getPkgName();
                Drawable icon = GbUtils.getAppIconByPackageName(pkgName, context);
                holder.mTextViewLabel.setText(GbUtils.getApplicationLabelByPackageName(pkgName, context));
                holder.mTextViewPackage.setText(pkgName);
                Glide.with(context)
                        .load(icon)
                        .into(holder.mImageViewIcon);
                // The checked state is reset on every bind because holders are recycled;
                // visibility is not changed here.
                if (apps.get(position).getIsInBoost() == 1) {
                    holder.mAppSelect.setChecked(true);
                } else {
                    holder.mAppSelect.setChecked(false);
                }
            }


    }

    @Override
    public int getItemCount() {
        // Includes the header placeholder, so an empty app list still yields one row, the header.
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_ROW_TYPE_HEADER;
        } else
            return VIEW_ROW_TYPE_APP;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public TextView mTextViewLabel;
        public TextView mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;
        public LinearLayout addGame;

        /**
         * Both layouts share this holder type: only the header branch of onBindViewHolder uses
         * addGame, and only the app branch uses the other four views. Only the whole row gets a
         * click listener here.
         */
        private  ViewHolder(View view) {
            super(view);

            mTextViewLabel = view.findViewById(R.id.Apk_Name);
            mTextViewPackage = view.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = view.findViewById(R.id.packageImage);
            mAppSelect = view.findViewById(R.id.appSelect);
            addGame = view.findViewById(R.id.addGame);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // and in that case the tap does nothing.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(apps.get(position).getPkgName());
            if (intent != null) {
                context.startActivity(intent);
            }

        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }


}
