/*
 * Shows the apps returned by MySqLiteHelperBeta.getSystemApps in a single-column grid, which acts
 * as a list. onCreate keeps the host activity as the context. onCreateView inflates the layout,
 * sets up the grid and starts installedAppsThread, which loads the list on a worker thread and
 * then gives it to a WhiteListSystemAppsAdapter. The apps field carries the result from
 * doInBackground to onPostExecute.
 */
package com.talbedor.game.pubg.booster;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbedor.game.pubg.booster.adapters.WhiteListSystemAppsAdapter;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import java.util.ArrayList;

public class FragmentSystemApps extends Fragment {
    RecyclerView mRecyclerView;

    ArrayList<App> apps;
    Context context;
    MySqLiteHelperBeta mySqLiteHelperBeta;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached before onCreate, so getActivity returns the host activity here.
        context=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_apps,container,false);
        // One column, so each app takes a full row.
        gridLayoutManager=new GridLayoutManager(context,1);
        // The layout for system apps reuses the same RecyclerView id as the installed-apps layout.
        mRecyclerView=view.findViewById(R.id.recycleViewWhiteListNoSystemApps);
        progressBar=view.findViewById(R.id.SystemAppsProg);
        mySqLiteHelperBeta=MySqLiteHelperBeta.getInstance(context);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Runs after the layout manager is set. Rows appear only once onPostExecute attaches the
        // adapter.
        new installedAppsThread().execute();

        return view;
    }

    /**
     * The AsyncTask Integer types carry nothing. Only the side effect on apps matters, and the
     * result is null.
     */
    class installedAppsThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            // A blocking database query, kept off the main thread.
            apps=mySqLiteHelperBeta.getSystemApps(context);
            return null;
        }

        @Override
        public void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread after doInBackground, so apps already holds the loaded list.
            mRecyclerView.setAdapter(new WhiteListSystemAppsAdapter(context, apps));
        }
    }
}
