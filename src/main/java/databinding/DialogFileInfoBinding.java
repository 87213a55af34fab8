/*
 * Holds the file info dialog's views so the dialog fills them without looking them up. The
 * constructor takes every view already found and stores each in a final field. getRoot hands back
 * the LinearLayout root. The class neither inflates nor finds views itself, so whatever builds it
 * must supply non-null views of the right types.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of dialog_file_info (bound by FileInfoDialogFragment). */
public final class DialogFileInfoBinding implements ViewBinding {
    /**
     * Private, unlike the other views; only getRoot exposes it.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivType;
    @NonNull public final TextView tvCreatedDesc;
    @NonNull public final TextView tvDownloadPathDesc;
    @NonNull public final TextView tvDurationDesc;
    @NonNull public final TextView tvDurationTitle;
    @NonNull public final TextView tvSizeDesc;
    @NonNull public final TextView tvSizeTitle;
    @NonNull public final TextView tvTypeDesc;
    @NonNull public final TextView tvWeightDesc;

    /**
     * Arguments must come in exactly this order. Most are TextViews, so a swap still compiles but
     * puts text in the wrong place.
     */
    public DialogFileInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType, @NonNull TextView tvCreatedDesc,
                                 @NonNull TextView tvDownloadPathDesc, @NonNull TextView tvDurationDesc,
                                 @NonNull TextView tvDurationTitle, @NonNull TextView tvSizeDesc, @NonNull TextView tvSizeTitle,
                                 @NonNull TextView tvTypeDesc, @NonNull TextView tvWeightDesc) {
        this.rootView = rootView;
        this.ivType = ivType;
        this.tvCreatedDesc = tvCreatedDesc;
        this.tvDownloadPathDesc = tvDownloadPathDesc;
        this.tvDurationDesc = tvDurationDesc;
        this.tvDurationTitle = tvDurationTitle;
        this.tvSizeDesc = tvSizeDesc;
        this.tvSizeTitle = tvSizeTitle;
        this.tvTypeDesc = tvTypeDesc;
        this.tvWeightDesc = tvWeightDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
