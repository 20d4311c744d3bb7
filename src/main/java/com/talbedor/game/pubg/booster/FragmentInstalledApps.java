/*
 * Shows the apps returned by MySqLiteHelperBeta.getNoSystemApps in a four-column grid. onCreate
 * keeps the host activity as the context. onCreateView inflates the layout, sets up the grid and
 * starts installedAppsThread, which loads the list off the main thread and then hands it to a
 * WhiteListNoSystemAppsAdapter. The apps field carries the data between threads: doInBackground
 * writes it and onPostExecute reads it.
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

import com.talbedor.game.pubg.booster.adapters.WhiteListNoSystemAppsAdapter;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import java.util.ArrayList;

public class FragmentInstalledApps extends Fragment {
    RecyclerView mRecyclerView;

    ArrayList<App> apps;
    Context context;
    MySqLiteHelperBeta mySqLiteHelperBeta;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onCreateView and the task both use it. The fragment is attached
        // before onCreate runs, so getActivity returns the host here.
        context=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_apps,container,false);
        // Four columns per row.
        gridLayoutManager=new GridLayoutManager(context,4);
        mRecyclerView=view.findViewById(R.id.recycleViewWhiteListNoSystemApps);
        progressBar=view.findViewById(R.id.installedAppsProg);
        mySqLiteHelperBeta=MySqLiteHelperBeta.getInstance(context);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The layout manager is already set when the task starts, so the adapter attached later
        // goes into a ready RecyclerView. The list stays empty until onPostExecute runs.
        new installedAppsThread().execute();

        return view;
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
     * worker thread. The Integer type arguments carry no data, and the result is always null.
     */
    class installedAppsThread extends AsyncTask<Integer, Integer, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            // The database read happens here so the UI thread is not blocked. The list is stored
            // in the fragment field instead of being returned.
            apps=mySqLiteHelperBeta.getNoSystemApps(context);
            return null;
        }

        @Override
        public void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // A new adapter is built from the loaded list each time the task finishes.
            mRecyclerView.setAdapter(new WhiteListNoSystemAppsAdapter(context, apps));
        }
    }
}
