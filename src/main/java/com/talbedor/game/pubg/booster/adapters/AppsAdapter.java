/*
 * Adapter over App entries with one header row in front. The constructor inserts an empty App at
 * index 0 of the caller's list, and getItemViewType maps position 0 to the header layout and every
 * other position to an app row. Tapping the header's addGame view makes the supplied
 * RelativeLayout visible. App rows look up the label and icon through GbUtils by package name, and
 * tick the checkbox when getIsInBoost is 1. The context and the list are static, so every
 * ViewHolder click reads the values of the most recently constructed adapter.
 */
package com.talbedor.game.pubg.booster.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.GbUtils;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    /**
     * Holds the application context of whatever Context was passed in.
     */
    public static Context context;
    public RelativeLayout relativeLayout;

    /**
     * The same list object the caller passed, so the header insertion is visible to the caller
     * too.
     */
    public static ArrayList<App> apps;
    private static final int VIEW_ROW_TYPE_HEADER=1;
    private static final int VIEW_ROW_TYPE_APP = 2;



    /**
     * unusedArg is never read. Each construction inserts one more entry at index 0 of the given
     * list.
     */
    public AppsAdapter(Context context, ArrayList<App> app, int unusedArg, RelativeLayout relativeLayout) {
        AppsAdapter.context = context.getApplicationContext();
        AppsAdapter.apps = app;
        this.relativeLayout=relativeLayout;
        // Placeholder entry for the "add game" header row
        apps.add(0,new App());

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the two types. Any other value falls back to the app row
        // layout.
        switch (viewType){
            case VIEW_ROW_TYPE_HEADER:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_first_item,parent,false));
            case VIEW_ROW_TYPE_APP:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false));
            default:
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        switch (getItemViewType(position))
        {
            case VIEW_ROW_TYPE_HEADER:
                // A new listener is set on every bind, and showing the layout is all a header
                // click does.
                holder.addGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case VIEW_ROW_TYPE_APP:
                // The position indexes the list directly because the header takes index 0. For
                // example, position 2 shows apps.get(2), which is the second real app.
                String appPackage = apps.get(position).getPkgName();
                // The icon and label are looked up from the package on every bind instead of being
                // cached in App.
                Drawable apkIcon = GbUtils.getAppIconByPackageName(appPackage,context);
                holder.mTextViewLabel.setText(GbUtils.getApplicationLabelByPackageName(appPackage, context));
                holder.mTextViewPackage.setText(appPackage);
                Glide.with(context)
                        .load(apkIcon)
                        .into(holder.mImageViewIcon);
                // Any value other than 1 leaves the box unticked.
                if (apps.get(position).getIsInBoost()==1) {
                    holder.mAppSelect.setChecked(true);
                } else {
                    holder.mAppSelect.setChecked(false);
                }
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Includes the header entry, so a caller's empty list still gives one row.
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_ROW_TYPE_HEADER;
        else return VIEW_ROW_TYPE_APP;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener{
        public TextView mTextViewLabel, mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;
        public LinearLayout addGame;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewLabel = itemView.findViewById(R.id.Apk_Name);
            mTextViewPackage = itemView.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = itemView.findViewById(R.id.packageImage);
            mAppSelect=itemView.findViewById(R.id.appSelect);
            addGame = itemView.findViewById(R.id.addGame);
            // Only the click listener is registered. onLongClick is implemented but never
            // attached, so long presses do not reach it.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the static context and list, which belong to the most recently constructed
            // AppsAdapter.
            PackageManager pm = context.getPackageManager();
            int position = getAdapterPosition();
            // NO_POSITION happens while a row is being removed or before layout, so the click is
            // ignored then.
            if (position == RecyclerView.NO_POSITION) return;
            // Packages with no launch intent return null and are skipped.
            Intent app_intent = pm.getLaunchIntentForPackage(apps.get(position).getPkgName());
            if (app_intent != null) {
                context.startActivity(app_intent);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
