/*
 * Shows one card-style button made of a text label and an icon. The label string and the drawable
 * resource id come from a constructor, initialize or the setters. They are saved into the instance
 * state bundle and read back in onCreate, so they survive recreation. onCreateView inflates the
 * layout and applies them.
 */
package com.melverio;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class ButtonFragment extends Fragment {
    private TextView arabicText;
    private ImageView buttonImage;
    private String arabicString;
    private int drawableResource;
    private final String TAG = "showtv";

    public ButtonFragment() {

    }

    public ButtonFragment(String arabicString, int drawableResource) {
        // Views do not exist yet; they are filled in onCreateView
        this.arabicString = arabicString;
        this.drawableResource = drawableResource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the framework recreates the fragment through the empty constructor, both values
        // come only from this bundle.
        if (savedInstanceState != null) {
            arabicString = savedInstanceState.getString("arabicString");
            drawableResource = savedInstanceState.getInt("drawableResource");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("arabicString", arabicString);
        outState.putInt("drawableResource", drawableResource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View layoutView = inflater.inflate(R.layout.fragment_card_button, container, false);
        buttonImage = layoutView.findViewById(R.id.icon_button);
        arabicText = layoutView.findViewById(R.id.text_arabic);
        // Any failure while applying the values, such as an invalid drawable id, is only logged,
        // and the view is still returned without them.
        try {
            setupUi();
        } catch (Exception e) {
            Log.e(TAG,String.valueOf(e.getMessage()));
        }
        return layoutView;
    }

    /**
     * Only changes the fields. Calling it after the view exists does not update the screen, since
     * setupUi runs only from onCreateView; the two setters below behave the same way.
     */
    public void initialize(String ar, int img) {
        arabicString = ar;
        drawableResource = img;
    }

    public void setArabicString(String ar) {
        arabicString = ar;
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    private void setupUi() {
        arabicText.setText(arabicString);
        buttonImage.setImageDrawable(getActivity().getResources().getDrawable(drawableResource));
    }

}
