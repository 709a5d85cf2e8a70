/*
 * Shows the movie home screen by inflating activity_movie_home, which supplies all of the screen's
 * content.
 */
package com.melverio.movie;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melverio.R;

public class MovieHomeActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_home);
    }
}
