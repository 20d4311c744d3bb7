/*
 * Gate screen for usage-stats access that must be passed before MainActivity. If GbUtils reports
 * the permission is already granted, onCreate starts MainActivity and finishes. Otherwise, ticking
 * the checkbox sends the user to PermissionInstructionsActivity, and onStart and onResume reset
 * the checkbox to the real permission state each time the screen comes back. The accept button
 * moves on only while the box is ticked; otherwise it shakes the container and shows the error
 * text.
 */
package com.talbedor.game.pubg.booster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.talbedor.game.pubg.booster.utils.GbUtils;

public class PermissionActivity extends AppCompatActivity {

    AppCompatCheckBox checkBox;
    Button btnAccept;
    Context context;
    TextView txtError;
    RelativeLayout enableContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme_NoActionBar_Permission);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        context = PermissionActivity.this;

        checkBox = findViewById(R.id.PermissionCheckBox);
        btnAccept = findViewById(R.id.btnAccept);
        txtError = findViewById(R.id.errorMessage);
        enableContainer = findViewById(R.id.enableContainer);


        // Go to main Activity if the user has already granted the permission
        if (GbUtils.hasUsageStatsPermission(PermissionActivity.this)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            // Finishing takes this screen off the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click hides an error shown by an earlier accept attempt.
                txtError.setVisibility(View.GONE);
                // Unticking does nothing more. A tick leads to the instructions only while the
                // permission is still missing, and the tick stays until onStart or onResume set it
                // from the real permission state.
                if (((AppCompatCheckBox) v).isChecked()) {
                    // Show the instructions for granting the permission
                    if (!GbUtils.hasUsageStatsPermission(context)) {

                        Intent mainIntent = new Intent(getApplicationContext(), PermissionInstructionsActivity.class);
                        // Opens the instructions screen without a transition animation.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        PermissionActivity.this.startActivity(mainIntent);
                    }

                }
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the checkbox state is checked here, not the permission itself.
                if (checkBox.isChecked()){
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Animation shake = AnimationUtils.loadAnimation(PermissionActivity.this, R.anim.shake_error);
                    enableContainer.startAnimation(shake);
                    txtError.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Public and takes a View, which is the signature a layout onClick attribute needs. Opens the
     * policy page in whichever app handles ACTION_VIEW.
     */
    public void gotPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/")));
    }

    @Override
    public void onResume() {
        // Runs when the user comes back from the instructions screen or anything it opened, so the
        // tick shows whether access is now granted.
        super.onResume();
        if (GbUtils.hasUsageStatsPermission(PermissionActivity.this)) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onStart() {
        // Does the same sync as onResume.
        super.onStart();
        if (GbUtils.hasUsageStatsPermission(PermissionActivity.this)) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }
}
