/*
 * Presents several SequenceableLoaders as one. Reported positions are the minimum over loaders
 * that give one, with Long.MIN_VALUE marking a loader that has no position. Loading is driven so
 * the loaders with the earliest next position go first. The array passed in is stored as is.
 */
package app.media.source;

/** Deprecated {@link SequenceableLoader} that combines multiple loaders. */
@Deprecated
public final class CompositeSequenceableLoader implements SequenceableLoader {

    public final SequenceableLoader[] loaders;

    /**
     * @param loaders The loaders.
     */
    public CompositeSequenceableLoader(SequenceableLoader[] loaders) {
        this.loaders = loaders;
    }

    @Override
    public final long getBufferedPositionUs() {
        // Starting at MAX_VALUE lets the first real position win; inputs of 4000, MIN_VALUE and
        // 2500 give 2500.
        long bufferedPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long loaderBufferedPositionUs = loader.getBufferedPositionUs();
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
        }
        // If every loader returns MIN_VALUE, or the array is empty, MAX_VALUE survives and is
        // turned back into MIN_VALUE.
        return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final boolean isLoading() {
        for (SequenceableLoader loader : loaders) {
            if (loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        boolean madeProgressThisIteration;
        do {
            madeProgressThisIteration = false;
            // Each pass loads only the loaders at the overall earliest next position, plus any at
            // or before positionUs. With loaders at 100 and 300 and positionUs 50, only the first
            // one loads.
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                break;
            }
            for (SequenceableLoader loader : loaders) {
                long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
                boolean isLoaderBehind =
                        loaderNextLoadPositionUs != Long.MIN_VALUE
                                && loaderNextLoadPositionUs <= positionUs;
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderBehind) {
                    madeProgressThisIteration |= loader.continueLoading(positionUs);
                }
            }
            madeProgress |= madeProgressThisIteration;
        } while (madeProgressThisIteration);
        return madeProgress;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        for (SequenceableLoader loader : loaders) {
            loader.reevaluateBuffer(positionUs);
        }
    }
}
