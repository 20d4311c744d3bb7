/*
 * Adapter for AppInfo entries in which position 0 is an add-game header that opens the SlideUp
 * panel. Unlike AppsAdapter it inserts nothing, so whatever sits at index 0 of the caller's list
 * is hidden behind the header. Game rows take the name, package and stored icon from AppInfo and
 * tick the checkbox from isSelected. A tap flips isSelected and launches the package if it has a
 * launch intent. The context and the data are static, and each new adapter replaces them.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mancj.slideup.SlideUp;
import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.objects.AppInfo;

import java.util.ArrayList;

public class GamesInBoostAdapter extends RecyclerView.Adapter<GamesInBoostAdapter.ViewHolder> {
    /**
     * Static and shared by all ViewHolders; always holds the application context.
     */
    public static Context mContext;
    /**
     * Static list read by ViewHolder clicks. It is the caller's list, not a copy.
     */
    public static ArrayList<AppInfo> mDataSet;
    public SlideUp slideup;
    private static final int VIEW_TYPE_HEADER=1;
    private static final int VIEW_TYPE_GAME=2;

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        public TextView mTextViewLabel, mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;
        public RelativeLayout mItem;
        public LinearLayout addGame;


        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewLabel = itemView.findViewById(R.id.Apk_Name);
            mTextViewPackage = itemView.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = itemView.findViewById(R.id.packageImage);
            mAppSelect=itemView.findViewById(R.id.appSelect);
            mItem = itemView.findViewById(R.id.item);
            addGame = itemView.findViewById(R.id.addGame);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Checked first, because a row being removed has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The flag is flipped without notifying the adapter, so the checkbox shows the new
            // state only when this row is bound again.
            mDataSet.get(getAdapterPosition()).setSelected(!mDataSet.get(getAdapterPosition()).isSelected());
            PackageManager pm = mContext.getPackageManager();
            int position = getAdapterPosition();
            // Null when the package has no launch intent, and then nothing is started.
            Intent app_intent = pm.getLaunchIntentForPackage(mDataSet.get(position).getAppPackage());
            if (app_intent != null) {
                mContext.startActivity(app_intent);
            }
        }
    }


    public GamesInBoostAdapter(Context context,
                                 ArrayList<AppInfo> dataSet, SlideUp slideup) {
        mContext = context.getApplicationContext();
        mDataSet = dataSet;
        this.slideup = slideup;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the same two-layout scheme as AppsAdapter, and unknown types fall back to the game
        // row.
        switch (viewType){
            case VIEW_TYPE_HEADER:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_first_item, viewGroup, false));
            case VIEW_TYPE_GAME:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item, viewGroup, false));
            default:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        switch (getItemViewType(position)){
            case VIEW_TYPE_HEADER:
                // Tapping addGame shows the SlideUp panel that was passed to the constructor.
                viewHolder.addGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slideup.show();
                    }
                });
                break;
                case VIEW_TYPE_GAME:
                    // Unlike AppsAdapter, the icon and name come from the AppInfo itself, so
                    // binding does no package lookup.
                    String appPackage = mDataSet.get(position).getAppPackage();
                    Drawable apkIcon = mDataSet.get(position).getAppIcon();
                    viewHolder.mTextViewLabel.setText(mDataSet.get(position).getAppName());
                    viewHolder.mTextViewPackage.setText(appPackage);
                    Glide.with(mContext)
                            .load(apkIcon)
                            .into(viewHolder.mImageViewIcon);
                    // Shows the flag that onClick toggles.
                    viewHolder.mAppSelect.setChecked(mDataSet.get(position).isSelected());
                break;
            default:
        }


    }

    @Override
    public int getItemCount() {
        // The count includes index 0, which is drawn as the header.
        return mDataSet.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever data it holds.
        if (position == 0) return VIEW_TYPE_HEADER;
        else return VIEW_TYPE_GAME;
    }

}
