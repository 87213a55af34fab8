/*
 * Serves several callback interfaces from one object: it ranks codecs by name, rebuilds a
 * ThumbState from a Bundle, forwards a player event, logs a rate-limit value and parses JSON. The
 * methods share no state, so one instance can be handed to each interface.
 */
package app.listeners;

import android.os.Bundle;
import android.util.JsonReader;

import app.callbacks.PlaybackCallback;
import app.codec.CodecInfo;
import app.codec.CodecSelector;
import app.functions.ValueConsumer;
import app.geoip.JsonValues;
import app.media.source.MediaLoadData;
import app.util.Checks;
import app.util.DeviceUtil;
import app.util.ListenerList;

import java.io.IOException;
import java.util.regex.Pattern;

import net.calnovan.HeadlessLog;

public final class AppStartupHandler implements BundleSerializable.Creator, CodecSelector.ScoreProvider, JsonValues.Reader, ListenerList.Event, ValueConsumer {

    public AppStartupHandler() {
    }

    public AppStartupHandler(PlaybackCallback.EventInfo debugCallback, MediaLoadData appDebugCallback) {
    }

    /**
     * Ranks a CodecInfo by name. A name starting with OMX.google or c2.android gets 1 on any SDK.
     * OMX.MTK.AUDIO.DECODER.RAW gets -1 only below SDK 26, so it gets 0 from 26 up. Every other
     * name gets 0.
     */
    @Override
    public int score(Object cmsTrigger) {
        CodecInfo prioritizedTrigger = (CodecInfo) cmsTrigger;
        Pattern compile = CodecSelector.CODEC_PATTERN;
        if (prioritizedTrigger.name.startsWith("OMX.google") || prioritizedTrigger.name.startsWith("c2.android")) {
            return 1;
        }
        if (DeviceUtil.SDK_INT < 26 && prioritizedTrigger.name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
            return -1;
        }
        return 0;
    }

    /**
     * checkArgument rejects any bundle whose type field is not 3, and a missing field reads as -1.
     * An absent or false enabled flag yields the no-argument ThumbState; otherwise the set flag
     * builds it.
     */
    @Override
    public BundleSerializable fromBundle(Bundle bundle) {
        Checks.checkArgument(bundle.getInt(Bundleable.FIELD_TYPE, -1) == 3);
        return bundle.getBoolean(ThumbState.FIELD_IS_ENABLED, false) ? new ThumbState(bundle.getBoolean(ThumbState.FIELD_IS_SET, false)) : new ThumbState();
    }

    @Override
    public void invoke(Object bundle) {
        ((PlaybackCallback) bundle).onPlayerEvent();
    }

    /**
     * String concatenation prints a null argument as null rather than failing.
     */
    @Override
    public void accept(Object rateLimiter) {
        HeadlessLog.logInfo("App foreground rate limited ? : " + rateLimiter);
    }

    @Override
    public Object read(JsonReader fileReader) throws IOException {
        return JsonValues.parse(fileReader);
    }
}
