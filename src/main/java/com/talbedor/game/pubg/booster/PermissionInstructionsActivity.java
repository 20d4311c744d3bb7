/*
 * Shows the permission instructions. When the continue button is tapped, it calls
 * GbUtils.requestUsageStatsPermission and finishes, so the user lands back on PermissionActivity,
 * and that screen's onResume then reads the permission state again.
 */
package com.talbedor.game.pubg.booster;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talbedor.game.pubg.booster.utils.GbUtils;

public class PermissionInstructionsActivity extends AppCompatActivity {
    Button btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_instructions);
        btnContinue = findViewById(R.id.contin);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity is passed so the request can be started from it.
                GbUtils.requestUsageStatsPermission(PermissionInstructionsActivity.this);
                // Finishing straight after the request keeps this screen out of the back stack.
                finish();
            }
        });

    }
}
