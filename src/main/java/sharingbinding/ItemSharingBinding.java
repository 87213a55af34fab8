/*
 * Binds the item_sharing layout. inflate creates the views, and the private constructor looks up
 * the title, description and type views once by id, so holders reuse these fields instead of
 * searching again.
 */
package sharingbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.example.savefromNew.R;

/** View binding of item_sharing. */
public final class ItemSharingBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvDescription;
    @NonNull public final ImageView ivType;

    /**
     * Only inflate calls this, passing the view returned by LayoutInflater.
     */
    private ItemSharingBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvDescription = rootView.findViewById(R.id.tv_description);
        this.ivType = rootView.findViewById(R.id.iv_type);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSharingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemSharingBinding(inflater.inflate(R.layout.item_sharing, parent, attachToParent));
    }
}
