/*
 * Fragment that inflates the series info layout, looks up its views and wires the favorite and
 * play buttons. Only the two buttons are kept in fields; the other views are local to
 * onViewCreated. The two-argument constructor only calls AppRepository.getInstance with the given
 * context. The lifecycle overrides just call through to Fragment.
 */
package app.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import app.handlers.AppRepository;

import com.melverio.R;
import com.melverio.series.SeriesDetailActivity;

/**
 * Fragment showing series info with favorite and play buttons.
 */
public final class SeriesInfoFragment extends Fragment {
    public AppCompatImageButton favoriteButton;
    public Button playButton;

    public interface SeriesInfoListener { }

    /**
     * A public no-argument constructor is required so the framework can recreate the fragment, for
     * example after a configuration change.
     */
    public SeriesInfoFragment() {
    }

    public SeriesInfoFragment(SeriesInfoListener listener, Context context) {
        AppRepository.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_series_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView imageView = view.findViewById(R.id.image);
        TextView titleView = view.findViewById(R.id.title);
        TextView ratingView = view.findViewById(R.id.rating);
        TextView categoryView = view.findViewById(R.id.category);
        TextView tagsView = view.findViewById(R.id.tags);
        TextView contentRatingView = view.findViewById(R.id.content_rating);
        TextView descriptionView = view.findViewById(R.id.description);
        // Lets a long description scroll inside its own TextView instead of being cut off.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        favoriteButton = view.findViewById(R.id.button_favorite);
        playButton = view.findViewById(R.id.button_play);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always fails with a NullPointerException
                throw null;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeriesInfoFragment.this.getActivity(), SeriesDetailActivity.class);
                // Always fails with a NullPointerException
                throw null;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
