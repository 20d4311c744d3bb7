/*
 * Runs one boost as soon as the screen opens, with no game spared, and shows how many apps were
 * closed along with the used RAM share read just before and just after. The two whitelist
 * fragments are added below the result.
 */
package com.talbedor.game.pubg.booster;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbedor.game.pubg.booster.utils.GbUtils;

/**
 * Boosts on opening: closes the background processes of the stored apps that are not
 * whitelisted, shows the result, and hosts the whitelist of installed and system apps.
 */
public class BoostActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        int ramBefore = GbUtils.getUsedRamPercent(this);
        int closed = GbUtils.boost(this, null);
        int ramAfter = GbUtils.getUsedRamPercent(this);
        TextView boostResult = findViewById(R.id.boostResult);
        boostResult.setText("Closed " + closed + " apps\nRAM used: " + ramBefore + "% before, " + ramAfter + "% after");

        // On recreation the fragment manager restores the fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.installedAppsContainer, new FragmentInstalledApps())
                    .add(R.id.systemAppsContainer, new FragmentSystemApps())
                    .commit();
        }
    }
}
