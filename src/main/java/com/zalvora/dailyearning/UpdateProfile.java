/*
 * Sends the entered name and mobile number, with the device ID, to the backend's profile-update
 * page, then closes itself and opens Home.
 */
package com.zalvora.dailyearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.earn.moneyplant.R;

public class UpdateProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        getSupportActionBar().setTitle("Update Profile");

        findViewById(R.id.updateprofilebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText met = findViewById(R.id.mobile);
                String mob = met.getText().toString();

                EditText net= findViewById(R.id.name);
                String name = net.getText().toString();

                // Encode user input so it cannot alter the query string
                config.requestUrlGetResponse( UpdateProfile.this,"updateProfileJson.php?name="+Uri.encode(name)+"&mobile="+Uri.encode(mob)+"&device_id="+config.getDeviceId(UpdateProfile.this));
                // The request is not awaited: the screen finishes and Home opens at once, with no
                // check of the server's answer.
                finish();
                startActivity(new Intent(UpdateProfile.this, Home.class));

            }
        });
    }
}
