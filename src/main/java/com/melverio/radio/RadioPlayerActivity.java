/*
 * Plays one station at a time from a list passed in the intent, showing its logo, its name and a
 * blurred copy of the logo behind them, through an ExoPlayer that repeats and plays when ready.
 * onCreate checks the extras, builds the channel strip, the HTTP data source factory, the media
 * session and the player, then shows and starts the selected station. Each start runs
 * PlaybackStartTask on a new thread. D-pad keys slide a bottom channel strip in and out and focus
 * the playing station. Pause and resume toggle playWhenReady, and onDestroy releases the player
 * and session and drops pending handler posts.
 */
package com.melverio.radio;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.melverio.BaseActivity;
import com.melverio.R;
import com.melverio.ShowTvApp;
import com.melverio.model.Radio;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.handlers.AppRepository;
import app.channel.listener.PlaybackStartTask;
import app.radio.ui.BlurHelper;
import app.radio.ui.FadeOutAnimationListener;
import app.radio.ui.RadioPlayerListener;

public class RadioPlayerActivity extends BaseActivity implements ChannelListAdapter.OnChannelClickListener {

    private static final int DEFAULT_INDEX = 0;

    /**
     * This list is passed by reference to the channel adapter, so both index the same stations.
     */
    public final ArrayList<Radio> stations = new ArrayList<>();
    public int currentIndex = DEFAULT_INDEX;

    public ExoPlayer player;
    public OkHttpDataSource.Factory dataSourceFactory;
    
    public AudioWaveView audioWaveView;
    public ImageView blurredBackground;

    public FrameLayout bottomMenu;
    public RecyclerView channelsRecycler;
    public ChannelListAdapter channelAdapter;
    
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean menuVisible = false;
    public AppRepository sessionManager;

    public ImageView centerLogo;
    public TextView stationName;
    public MediaSessionCompat mediaSession;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);

        // An absent or empty list ends the activity before any view, session or player exists; the
        // null checks in onDestroy cover that path.
        ArrayList<Radio> list = getIntent().getParcelableArrayListExtra("extra_radio_stations");
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        stations.addAll(list);
        currentIndex = getIntent().getIntExtra("extra_radio_index", DEFAULT_INDEX);
        // An out-of-range index falls back to the first station, e.g. index 7 with five stations
        // becomes 0.
        if (currentIndex < 0 || currentIndex >= stations.size()) {
            currentIndex = 0;
        }
        
        sessionManager = AppRepository.getInstance(this);
        
        blurredBackground = findViewById(R.id.blurred_logo_background);
        centerLogo = findViewById(R.id.center_logo);
        stationName = findViewById(R.id.station_name);
        audioWaveView = findViewById(R.id.audio_wave_view);
        bottomMenu = findViewById(R.id.bottom_menu_container);
        channelsRecycler = findViewById(R.id.bottom_channels_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        channelsRecycler.setLayoutManager(manager);
        channelsRecycler.setHasFixedSize(true);

        // The adapter starts with currentIndex as its selected position, so the ring marks the
        // station being opened.
        ChannelListAdapter adapter = new ChannelListAdapter(stations, currentIndex, this);
        channelAdapter = adapter;
        channelsRecycler.setAdapter(adapter);

        String ua = sessionManager.getPhoneNumber();
        // The phone number stored by AppRepository serves as the HTTP user agent, with a fixed
        // fallback when it is absent or empty.
        if (ua == null || ua.isEmpty()) {
            ua = "SampleMediaApp";
        }
        dataSourceFactory = new OkHttpDataSource.Factory(((ShowTvApp) getApplication()).getHttpClient()).setUserAgent(ua);

        mediaSession = new MediaSessionCompat(this, "RadioPlayer");
        // Marks the session active; onDestroy deactivates it before releasing.
        mediaSession.setActive(true);
        
        // This runs before the player exists, so the reported position is 0.
        updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);

        player = new ExoPlayer.Builder(this).build();
        // Repeat-one restarts the same item when it ends instead of stopping.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setPlayWhenReady(true);
        player.addListener(new RadioPlayerListener(this));

        // The station's name and artwork are shown before its stream is started.
        showStation(stations.get(currentIndex));
        playCurrentStation();
    }

    public final void playCurrentStation() {
        // Does nothing once onDestroy has released and nulled the player.
        if (player == null) return;
        Radio radio = stations.get(currentIndex);
        if (radio != null && radio.getUrl() != null && !radio.getUrl().trim().isEmpty()) {
            String streamUrl = radio.getUrl();
            String token = sessionManager.getToken();
            String ua = sessionManager.getPhoneNumber();
            if (ua == null || ua.isEmpty()) {
                ua = "SampleMediaApp";
            }
            
            // A new thread is started on each call. When a token is present it is sent as a Bearer
            // value; otherwise null is passed.
            new Thread(new PlaybackStartTask(this, Uri.parse(streamUrl), ua, token != null && !token.isEmpty() ? "Bearer " + token : null, radio.getId(), 1)).start();
            
        } else {
            // A station without a usable URL only shows a long toast, and nothing is played.
            Toast.makeText(this, R.string.radio_stream_unsupported, Toast.LENGTH_LONG).show();
        }
    }

    public final void showStation(Radio radio) {
        if (radio == null) return;
        
        stationName.setText(radio.getName() != null ? radio.getName() : "");
        
        RequestOptions placeholder = new RequestOptions()
                .placeholder(R.drawable.ic_radio)
                .error(R.drawable.ic_radio)
                .transform(new CenterCrop());

        boolean hasLogo = radio.getLogoLink() != null && !radio.getLogoLink().trim().isEmpty();

        if (hasLogo) {
            // The same link is loaded twice: once into the centre logo with the radio icon as
            // placeholder and error, and once centre-cropped into the background without a
            // placeholder.
            Glide.with(this)
                    .load(radio.getLogoLink())
                    .apply(placeholder)
                    .into(centerLogo);
            
            Glide.with(this)
                    .load(radio.getLogoLink())
                    .apply(new RequestOptions().transform(new CenterCrop()).centerCrop())
                    .into(blurredBackground);
        } else {
            // Clearing both views cancels loads left from a previous station so they cannot
            // overwrite the icon or the emptied background.
            Glide.with(this).clear(centerLogo);
            Glide.with(this).clear(blurredBackground);
            centerLogo.setImageResource(R.drawable.ic_radio);
            blurredBackground.setImageDrawable(null);
        }
        
        // The blur effect is set on API 31 and up, whether or not the station has a logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                RenderEffect blurEffect = BlurHelper.createBlurEffect(Shader.TileMode.CLAMP);
                blurredBackground.setRenderEffect(blurEffect);
            } catch (Throwable t) {
                // The background stays unblurred
            }
        }
    }

    @Override
    public final boolean allowsIdleTimeout() {
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always closes the player, whatever the menu state.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
                
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // While the strip is visible, Enter-type keys go to the default handling;
                // otherwise the first press opens the strip.
                if (menuVisible) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    showBottomMenu();
                    return true;
                }
                
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (menuVisible) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    showBottomMenu();
                    return true;
                }
                
            case KeyEvent.KEYCODE_DPAD_UP:
                if (menuVisible) {
                    // The flag is cleared before the slide-out starts, so a Down press during the
                    // 180ms animation opens the strip again through showBottomMenu.
                    menuVisible = false;
                    // Slides the strip down by its full height from its own position.
                    TranslateAnimation anim = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 1f);
                    anim.setDuration(180);
                    anim.setAnimationListener(new FadeOutAnimationListener(this));
                    bottomMenu.startAnimation(anim);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showBottomMenu() {
        if (menuVisible) return;
        menuVisible = true;
        bottomMenu.setVisibility(View.VISIBLE);
        // Slides in from one full height below its resting position over 220ms.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(220);
        bottomMenu.startAnimation(anim);

        // Posted so the focus request runs after the strip has become visible. If the card for
        // currentIndex is not yet laid out after scrolling, a second post tries once more after
        // the next layout pass and gives up if the card is still missing.
        handler.post(() -> {
            // The playing station takes focus in the strip.
            channelsRecycler.scrollToPosition(currentIndex);
            RecyclerView.ViewHolder holder = channelsRecycler.findViewHolderForAdapterPosition(currentIndex);
            if (holder != null) {
                holder.itemView.requestFocus();
            } else {
                channelsRecycler.post(() -> {
                    RecyclerView.ViewHolder laidOut = channelsRecycler.findViewHolderForAdapterPosition(currentIndex);
                    if (laidOut != null) {
                        laidOut.itemView.requestFocus();
                    }
                });
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing keeps the loaded media but stops output until onResume sets playWhenReady
            // again.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            // Deactivated before release, mirroring onCreate.
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
        // Drops every pending runnable on this handler, including a focus request still queued by
        // showBottomMenu.
        handler.removeCallbacksAndMessages(null);
    }

    public final void updatePlaybackState(int state) {
        if (mediaSession == null) return;
        
        // The position is never negative, and it is 0 when no player exists.
        long position = player != null ? Math.max(0, player.getCurrentPosition()) : 0;

        // One builder is reused, so the action set stays stop, pause and play for every update.
        PlaybackStateCompat.Builder builder = playbackStateBuilder;
        builder.setState(state, position, 1f, SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(builder.build());
    }

    /**
     * Instance initialisers run during construction, so this builder exists before onCreate calls
     * updatePlaybackState even though it is declared last.
     */
    public final PlaybackStateCompat.Builder playbackStateBuilder =
            new PlaybackStateCompat.Builder().setActions(
                    PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PAUSE |
                    PlaybackStateCompat.ACTION_PLAY);
}
