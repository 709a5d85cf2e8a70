package app.radio.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import app.api.AuthRepository;
import app.fab.shadow.InstallCallback;
import app.handlers.AppRepository;
import app.handlers.DebugLogConsumer;
import app.handlers.ErrorConsumer2;
import app.handlers.ErrorLogConsumer;
import app.handlers.MultiActionConsumer;
import app.handlers.ResponseHandler;
import app.layout.DeviceLayoutHelper;
import app.repository.RadioRepository;
import app.settings.FilterSettings;
import app.ui.ThemeHelper;

import com.melverio.R;
import com.melverio.model.Radio;
import com.melverio.radio.RadioSlidePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Grid of radio stations. The list is fetched from the network only while the adapter is empty.
 */
public class RadioBrowseFragment extends androidx.leanback.app.f_2 {

  public androidx.leanback.widget.a_2 rowsAdapter;
  public TextView messageView;
  public View loadingSpinner;
  public RadioRepository radioRepository;
  public final ArrayList<Radio> stations = new ArrayList<>();
  public Disposable loadSubscription;

  public static final int DEFAULT_SELECTED_INDEX = 0;

  @Override
  public final void H(Bundle savedInstanceState) {
    super.H(savedInstanceState);
    radioRepository = new RadioRepository(c0());
    FilterSettings filters = new FilterSettings();
    // Falls back to 4 columns when there is no context.
    filters.setColumns(q() != null ? DeviceLayoutHelper.getColumnCount(q()) : 4);
    n0(filters);

    boolean isLargeTv = InstallCallback.isLargeScreen(q());
    RadioSlidePresenter slidePresenter = new RadioSlidePresenter(isLargeTv);

    rowsAdapter = new androidx.leanback.widget.a_2(slidePresenter);
    r0 = rowsAdapter;
    if (t0 != null) {
      s0.c(t0, rowsAdapter);
      if (w0 != -1) {
        t0.c.setSelectedPosition(w0);
      }
    }

    o0(new RadioRowClickListener(this));
  }

  @Override
  public final void S() {
    // Hides the spinner and disposes of any running load so that no result is delivered
    // afterwards.
    D = true;
    if (loadingSpinner != null) {
      loadingSpinner.setVisibility(View.GONE);
    }
    if (loadSubscription != null && !loadSubscription.isDisposed()) {
      loadSubscription.dispose();
    }
  }

  @Override
  public final void T(View view, Bundle savedInstanceState) {
    super.T(view, savedInstanceState);

    messageView = new TextView(q());
    messageView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    messageView.setGravity(Gravity.CENTER);
    // Text is smaller on large screens: 18 sp versus 22 sp.
    messageView.setTextSize(
        TypedValue.COMPLEX_UNIT_SP, InstallCallback.isLargeScreen(q()) ? 18f : 22f);
    // These are raw pixels, not dp.
    messageView.setPadding(40, 40, 40, 40);
    messageView.setVisibility(View.GONE);
    if (q() != null) {
      messageView.setTextColor(ThemeHelper.getTextColor(q()));
    }

    // The message view is overlaid only when the root is a ViewGroup. Otherwise it stays detached.
    if (view instanceof ViewGroup) {
      ((ViewGroup) view).addView(messageView);
      messageView.bringToFront();
    }

    if (q() != null) {
      // The spinner may be missing, and every later use checks it for null.
      loadingSpinner = q().findViewById(R.id.content_loading_spinner);
    }

    // Loads only when the adapter holds no rows. Coming back with rows already present keeps them
    // and just hides the spinner.
    if (rowsAdapter != null && rowsAdapter.b() == 0) {
      if (loadingSpinner != null) {
        loadingSpinner.setVisibility(View.VISIBLE);
        loadingSpinner.bringToFront();
      }
      if (messageView != null) {
        messageView.setVisibility(View.GONE);
      }
      AppRepository appRepository = radioRepository.appRepository;
      String token = appRepository.getToken();
      AuthRepository network = appRepository.network;
      String authHeader = android.support.v4.media.g_2.h(network, "Bearer ", token);
      // The request runs on the io scheduler and results arrive on the main thread. The Disposable
      // is kept so that S can cancel it.
      loadSubscription =
          network
              .apiCodeAuth
              .getRadioStations(authHeader)
              .subscribeOn(Schedulers.io())
              .doOnSubscribe(new ErrorConsumer2(2))
              .doOnSuccess(new DebugLogConsumer(1))
              .doOnError(new ErrorLogConsumer(1))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new ResponseHandler(this, 15),
                  new MultiActionConsumer(this, 12));
    } else if (loadingSpinner != null) {
      loadingSpinner.setVisibility(View.GONE);
    }

    view.post(new com.google.android.exoplayer2.audio.i_2(this, 8, view));
  }

  /**
   * Depth-first search that returns the first VerticalGridView, including the view itself, or null
   * when there is none.
   */
  public final View findVerticalGridView(View view) {
    if (view instanceof VerticalGridView) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      for (int i = 0; i < vg.getChildCount(); i++) {
        View found = findVerticalGridView(vg.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
