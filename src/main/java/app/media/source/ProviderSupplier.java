/*
 * Builds a new ProgressiveSource.Factory on every get call from the stored data source factory and
 * the DelegateLoader's extractorsFactory as it stands at call time.
 */
package app.media.source;

import supplier.Supplier;

import upstream.DataSource;

public final class ProviderSupplier implements Supplier {

    public final DefaultSourceFactory.DelegateLoader factoryHolder;
    public final DataSource.Factory loaderFactory;

    public ProviderSupplier(DefaultSourceFactory.DelegateLoader factoryHolder, DataSource.Factory loaderFactory) {
        this.factoryHolder = factoryHolder;
        this.loaderFactory = loaderFactory;
    }

    @Override
    public final Object get() {
        return new ProgressiveSource.Factory(loaderFactory,
                factoryHolder.extractorsFactory);
    }
}
