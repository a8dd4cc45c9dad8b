/*
 * Forwards straight to the home screen and finishes itself, so pressing back from home does not
 * return here.
 */
package com.peldetra.metaldetector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, home.class));
        finish();
    }
}
