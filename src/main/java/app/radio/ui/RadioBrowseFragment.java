/*
 * Shows radio stations in a Leanback vertical grid and fetches them from the network when the grid
 * is empty. onCreate builds the repository, the grid presenter and the adapter, and sends clicks
 * to RadioRowClickListener. onViewCreated adds a centred message view, shows the activity's
 * loading spinner and starts an authenticated station request. Its results go to ResponseHandler
 * and MultiActionConsumer, and the grid is then focused. The request's Disposable is kept in
 * loadSubscription so onDestroyView can cancel it. stations is read by the click listener to find
 * the clicked station's position.
 */
package app.radio.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import app.api.AuthRepository;
import app.handlers.AppRepository;
import app.handlers.DebugLogConsumer;
import app.handlers.ErrorConsumer2;
import app.handlers.ErrorLogConsumer;
import app.handlers.MultiActionConsumer;
import app.handlers.ResponseHandler;
import app.layout.DeviceLayoutHelper;
import app.repository.RadioRepository;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;
import app.ui.ThemeHelper;

import com.melverio.R;
import com.melverio.model.Radio;
import com.melverio.radio.RadioSlidePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RadioBrowseFragment extends androidx.leanback.app.VerticalGridSupportFragment {

  public ArrayObjectAdapter rowsAdapter;
  public TextView messageView;
  public View loadingSpinner;
  public RadioRepository radioRepository;
  public final ArrayList<Radio> stations = new ArrayList<>();
  public Disposable loadSubscription;

  public static final int DEFAULT_SELECTED_INDEX = 0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    radioRepository = new RadioRepository(requireContext());
    VerticalGridPresenter filters = new VerticalGridPresenter();
    // The column count comes from DeviceLayoutHelper, with a fallback of 4 when no activity is
    // attached.
    filters.setNumberOfColumns(getActivity() != null ? DeviceLayoutHelper.getColumnCount(getActivity()) : 4);
    setGridPresenter(filters);
    boolean isLargeTv = DeviceLayoutHelper.isTvDevice(getActivity());
    RadioSlidePresenter slidePresenter = new RadioSlidePresenter(isLargeTv);

    rowsAdapter = new ArrayObjectAdapter(slidePresenter);
    setAdapter(rowsAdapter);
    setOnItemViewClickedListener(new RadioRowClickListener(this));
  }

  @Override
  public final void onDestroyView() {
    // Hides the spinner and disposes of any running load so that no result is delivered
    // afterwards. A stop alone keeps the load, since onViewCreated does not run again on restart.
    super.onDestroyView();
    if (loadingSpinner != null) {
      loadingSpinner.setVisibility(View.GONE);
    }
    if (loadSubscription != null && !loadSubscription.isDisposed()) {
      loadSubscription.dispose();
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The message view fills its parent and starts hidden. Text is 18sp on TV devices and 22sp
    // otherwise, and the 40 padding is in pixels.
    messageView = new TextView(getActivity());
    messageView.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    messageView.setGravity(Gravity.CENTER);
    messageView.setTextSize(
        TypedValue.COMPLEX_UNIT_SP, DeviceLayoutHelper.isTvDevice(getActivity()) ? 18f : 22f);
    messageView.setPadding(40, 40, 40, 40);
    messageView.setVisibility(View.GONE);
    if (getActivity() != null) {
      messageView.setTextColor(ThemeHelper.getTextColor(getActivity()));
    }

    // The message view is added only when the root is a ViewGroup; bringToFront moves it to the
    // end of the child order so it draws above the grid.
    if (view instanceof ViewGroup) {
      ((ViewGroup) view).addView(messageView);
      messageView.bringToFront();
    }

    if (getActivity() != null) {
      // The spinner is looked up in the activity's layout, not the fragment's, so it stays null
      // when the activity has no such view.
      loadingSpinner = getActivity().findViewById(R.id.content_loading_spinner);
    }

    // A request starts only when the adapter is empty. A recreated view that already has items, or
    // a null adapter, just hides the spinner.
    if (rowsAdapter != null && rowsAdapter.size() == 0) {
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
      // is kept so that onDestroyView can cancel it.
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

    view.post(() -> {
      // The station grid takes focus once laid out.
      View grid = findVerticalGridView(view);
      if (grid != null) {
        grid.requestFocus();
      }
    });
  }

  /**
   * Depth-first search in child order, starting with the view itself. Returns the first
   * VerticalGridView found, or null when none exists.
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
