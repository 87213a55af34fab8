/*
 * Immutable two-flag value that can be written to a Bundle. The no-argument form has both flags
 * false, and the one-argument form always sets isEnabled true. Equality and hashing cover both
 * flags.
 */
package app.listeners;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.DeviceUtil;

import java.util.Arrays;

@Deprecated
public final class ToggleState extends Bundleable {
    public static final androidx.recyclerview.widget.f_2 CREATOR;
    public static final String FIELD_IS_ENABLED;
    public static final String FIELD_IS_SET;
    public final boolean isEnabled;
    public final boolean isSet;

    static {
        // The keys are built by DeviceUtil.keyFor from indexes 1 and 2.
        FIELD_IS_ENABLED = DeviceUtil.keyFor(1);
        FIELD_IS_SET = DeviceUtil.keyFor(2);
        CREATOR = new androidx.recyclerview.widget.f_2();
    }

    public ToggleState() {
        this.isEnabled = false;
        this.isSet = false;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ToggleState)) {
            return false;
        }
        ToggleState toggleState = (ToggleState) obj;
        if (toggleState.isSet == this.isSet && toggleState.isEnabled == this.isEnabled) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.isEnabled), Boolean.valueOf(this.isSet)});
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Type 0 is written first, then both flags under the keys set up in the static block.
        bundle.putInt(Bundleable.FIELD_TYPE, 0);
        bundle.putBoolean(FIELD_IS_ENABLED, this.isEnabled);
        bundle.putBoolean(FIELD_IS_SET, this.isSet);
        return bundle;
    }

    /**
     * Every instance built here is enabled; the argument only sets isSet.
     */
    public ToggleState(boolean paused) {
        this.isEnabled = true;
        this.isSet = paused;
    }
}
