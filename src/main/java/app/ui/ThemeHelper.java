/*
 * Applies the stored app theme to views: light, dark, or grey, with unknown names treated like
 * grey. The three colour getters map the theme name read from AppRepository to a background
 * colour, a translucent overlay and a text colour. applyBackground paints the activity's content
 * root, its first child and known container ids, then calls applySidebarColor, which fills the
 * sidebar and tints its items. Each method reads the theme afresh, so calling it again after a
 * theme change repaints the views.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melverio.R;

import app.handlers.AppRepository;

/**
 * ThemeHelper - Simple utility for consistent theme handling
 * Applies theme colors to components
 */
public final class ThemeHelper {
    
    public static void styleCategoryButton(FragmentActivity activity, TextView button) {
        if (activity == null || button == null) return;
        
        // Only light picks the light background drawable; the text is white either way.
        if ("light".equals(AppRepository.getInstance(activity).getAppTheme())) {
            button.setBackgroundResource(R.drawable.category_button_background_light);
            button.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            button.setBackgroundResource(R.drawable.category_button_background);
            button.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public static void tintSidebarItems(Activity activity) {
        String theme = AppRepository.getInstance(activity).getAppTheme();
        int normalColor = "light".equals(theme) ? Color.parseColor("#000000") : Color.parseColor("#FFFFFF");
        int accentColor = Color.parseColor("#DB513E");
        int selectedTextColor = Color.parseColor("#FFFFFF");

        // ColorStateList uses the first row whose states all match. Focused wins over checked, and
        // the empty row matches everything, so it must stay last. A focused or checked item is
        // white; the rest take normalColor, black for light and white otherwise.
        ColorStateList textColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        selectedTextColor,
                        selectedTextColor,
                        normalColor
                }
        );

        ColorStateList iconTints = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        selectedTextColor,
                        selectedTextColor,
                        normalColor   // normal
                }
        );

        int[] ids = new int[] {
                R.id.home_tab,
                R.id.movies_tab,
                R.id.series,
                R.id.live,
                R.id.kids,
                R.id.radio,
                R.id.search_tab,
                R.id.favorite,
                R.id.settings
        };

        for (int id : ids) {
            try {
                // The try also catches a ClassCastException if one of these ids names a view that
                // is not a CheckedTextView; an id that is not found gives null and is skipped.
                CheckedTextView v = activity.findViewById(id);
                if (v != null) {
                    v.setTextColor(textColors);
                    // Compound drawable tinting needs API 23 (M), so older devices keep untinted
                    // icons.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        v.setCompoundDrawableTintList(iconTints);
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    public static void applySidebarColor(Activity activity) {
        if (activity == null) return;
        
        try {
            // Only an activity that has a nav_sidebar view gets the overlay and the item tints.
            View sidebar = activity.findViewById(R.id.nav_sidebar);
            if (sidebar != null) {
                int overlayColor = getOverlayColor(activity);
                sidebar.setBackgroundColor(overlayColor);

                tintSidebarItems(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null activity does nothing; the sidebar is still coloured even when the content root is
     * not found.
     */
    public static void applyBackground(Activity activity) {
        if (activity == null) return;
        
        int backgroundColor = getBackgroundColor(activity);
        
        // The content root, its first child and any of the three container ids that exist all get
        // the same colour.
        View root = activity.findViewById(android.R.id.content);
        if (root != null) {
            root.setBackgroundColor(backgroundColor);
            // Also update first child if it's a layout
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                if (viewGroup.getChildCount() > 0) {
                    View firstChild = viewGroup.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setBackgroundColor(backgroundColor);
                    }
                }
            }

            // Also try to update main layout containers
            int[] layoutIds = {R.id.main_container, R.id.content_frame, R.id.container};
            for (int layoutId : layoutIds) {
                try {
                    View layout = activity.findViewById(layoutId);
                    if (layout != null) {
                        layout.setBackgroundColor(backgroundColor);
                    }
                } catch (Exception e) {
                }
            }
        }
        
        // Also update sidebar if present
        applySidebarColor(activity);
    }

    public static int getBackgroundColor(Context context) {
        String theme = AppRepository.getInstance(context).getAppTheme();
        // Switching on a String needs a non-null theme. Unknown names fall through to the grey
        // value, so e.g. blue gives #282828.
        switch (theme) {
            case "light":
                return Color.parseColor("#FFFFFF");
            case "dark":
                return Color.parseColor("#000000");
            case "grey":
            default:
                return Color.parseColor("#282828");
        }
    }

    public static int getOverlayColor(Context context) {
        String theme = AppRepository.getInstance(context).getAppTheme();
        // The leading CC is the alpha byte, 204 of 255 or about 80 percent opacity, over each
        // theme's base shade.
        switch (theme) {
            case "light":
                return Color.parseColor("#CCE8E8E8");
            case "dark":
                return Color.parseColor("#CC0A0A0A");
            case "grey":
            default:
                return Color.parseColor("#CC282828");
        }
    }
    
    public static int getTextColor(Context context) {
        String theme = AppRepository.getInstance(context).getAppTheme();
        // Only light gets black text; grey, dark and unknown names get white.
        switch (theme) {
            case "light":
                return Color.parseColor("#000000");
            case "grey":
            case "dark":
            default:
                return Color.parseColor("#FFFFFF");
        }
    }
}
