/*
 * Selectable list of installed games backed by AppInfo entries and MySQLiteHelper. Each row shows
 * the name, package and icon, and the checkbox is visible and ticked only while isSelected is
 * true. Tapping the row or the checkbox toggles isSelected, updates that checkbox, and adds or
 * deletes a GameApp for the package, so the database follows the selection in memory. There is no
 * header row; the context and the list are static and replaced on each construction.
 */
package com.talbedor.game.pubg.booster.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.objects.AppInfo;
import com.talbedor.game.pubg.booster.utils.GameApp;
import com.talbedor.game.pubg.booster.utils.MySQLiteHelper;

import java.util.ArrayList;

public class InstalledGamesAdapter extends RecyclerView.Adapter<InstalledGamesAdapter.ViewHolder> {
    public static Context mContext;
    public static ArrayList<AppInfo> mDataSet;

    public static class ViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener{

        public TextView mTextViewLabel, mTextViewPackage;
        public ImageView mImageViewIcon;
        public CheckBox mAppSelect;
        public RelativeLayout mItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewLabel = itemView.findViewById(R.id.Apk_Name);
            mTextViewPackage = itemView.findViewById(R.id.Apk_Package_Name);
            mImageViewIcon = itemView.findViewById(R.id.packageImage);
            mAppSelect=itemView.findViewById(R.id.appSelect);
            mItem = itemView.findViewById(R.id.item);
            itemView.setOnClickListener(this);
            // The checkbox gets the same listener, so tapping it toggles through onClick exactly
            // like tapping the row.
            mAppSelect.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A new helper is created for each click.
            MySQLiteHelper db = new MySQLiteHelper(mContext);
            // Only the package name identifies the stored game, for both adding and deleting.
            GameApp gameApp = new GameApp(mDataSet.get(getAdapterPosition()).getAppPackage());
            // A selected row is unselected: the box is hidden and unticked and the stored game is
            // deleted. A second tap selects it again and adds it back.
            if(mDataSet.get(getAdapterPosition()).isSelected()){
                mDataSet.get(getAdapterPosition()).setSelected(false);
                mAppSelect.setVisibility(View.GONE);
                mAppSelect.setChecked(false);
                db.deleteGameApp(gameApp);

            }
            else if(!mDataSet.get(getAdapterPosition()).isSelected()){
                mDataSet.get(getAdapterPosition()).setSelected(true);
                mAppSelect.setVisibility(View.VISIBLE);
                mAppSelect.setChecked(true);
                db.addGameApp(gameApp);
            }
        }
    }


    public InstalledGamesAdapter(Context context,
                                 ArrayList<AppInfo> dataSet) {
        // The context is kept exactly as passed, without converting it to the application context.
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // One row type only; every position uses the selectable item layout.
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.select_game_recyclerview_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String appPackage = mDataSet.get(position).getAppPackage();
        Drawable apkIcon = mDataSet.get(position).getAppIcon();
        viewHolder.mTextViewLabel.setText(mDataSet.get(position).getAppName());
        viewHolder.mTextViewPackage.setText(appPackage);
        Glide.with(mContext)
                .load(apkIcon)
                .into(viewHolder.mImageViewIcon);
        // Visibility is set in both branches because recycled holders keep the state of the row
        // they showed before.
        if(mDataSet.get(position).isSelected()) {
            viewHolder.mAppSelect.setChecked(true);
            viewHolder.mAppSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAppSelect.setChecked(false);
            viewHolder.mAppSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Every entry is a game row, since no header is added.
        return mDataSet.size();
    }


}
