/*
 * Binds the main activity's layout. `bind` casts the given root to LinearLayout, looks up the
 * bottom navigation bar and the plug view under it by id, and the private constructor holds all
 * three for the activity to reach through the public fields and `getRoot`.
 */
package net.galvivik.helper.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.example.savefromNew.R;
import net.galvivik.helper.lib.navbar.NavigationBar;

/** View binding of activity_main. */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final NavigationBar bottomNavigationBar;
    @NonNull public final View plugBottomNavigationBar;

    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull NavigationBar bottomNavigationBar,
                                @NonNull View plugBottomNavigationBar) {
        this.rootView = rootView;
        this.bottomNavigationBar = bottomNavigationBar;
        this.plugBottomNavigationBar = plugBottomNavigationBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root is not a LinearLayout. A layout without
        // one of the ids gives null from `findViewById`, and nothing here checks for it.
        return new ActivityMainBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.bottom_navigation_bar),
                rootView.findViewById(R.id.plug_bottom_navigation_bar));
    }
}
