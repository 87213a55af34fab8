/*
 * Binds the files menu dialog's layout. The private constructor looks up the six action text views
 * under the root by id, and `bind` only wraps the given view, so callers hold one object for
 * share, select, rename, delete, convert and info.
 */
package net.galvivik.helper.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.example.savefromNew.R;

/** View binding of dialog_files_menu. */
public final class DialogFilesMenuBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView tvShare;
    @NonNull public final TextView tvSelect;
    @NonNull public final TextView tvRename;
    @NonNull public final TextView tvDelete;
    @NonNull public final TextView tvConvert;
    @NonNull public final TextView tvInfo;

    /**
     * The lookups happen here rather than in `bind`, so any View can be the root without a cast,
     * unlike ActivityMainBinding.
     */
    private DialogFilesMenuBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvShare = rootView.findViewById(R.id.tv_share);
        this.tvSelect = rootView.findViewById(R.id.tv_select);
        this.tvRename = rootView.findViewById(R.id.tv_rename);
        this.tvDelete = rootView.findViewById(R.id.tv_delete);
        this.tvConvert = rootView.findViewById(R.id.tv_convert);
        this.tvInfo = rootView.findViewById(R.id.tv_info);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFilesMenuBinding bind(@NonNull View rootView) {
        return new DialogFilesMenuBinding(rootView);
    }
}
