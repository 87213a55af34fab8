/*
 * Creates a new instance of the stored class through its public no-argument constructor on every
 * get call and casts it to ChildSource.Factory. Any failure, including a missing constructor or a
 * failed cast, is wrapped in IllegalStateException.
 */
package app.media.source;

import java.lang.reflect.Constructor;

import supplier.Supplier;

/**
 * Supplier that constructs the class using the default constructor.
 */
public final class ConstructorSupplier implements Supplier {

    public final Class constructorClass;

    public ConstructorSupplier(Class constructorClass) {
        this.constructorClass = constructorClass;
    }

    @Override
    public final Object get() {
        try {
            Constructor constructor = constructorClass.getConstructor();
            return (ChildSource.Factory) constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
