/*
 * Builds a blocking AdLoader on demand. Each get() call pulls a new executor and dispatcher from
 * their providers and wraps the executor so every call passes through a DispatcherInterceptor. It
 * then pairs the wrapped executor with a config set to blocking mode.
 */
package app.dispatch;

import calls.CallModes;
import calls.DispatcherInterceptor;
import factory.InstanceFactory;
import loader.AdLoader;
import provider.InstanceProvider;
import transport.CallConfig;
import transport.CallExecutor;
import transport.CallInterceptor;
import transport.Dispatcher;
import transport.InterceptorChain;
import wiring.CallExecutorFactory;

import java.util.Arrays;

public final class AdLoaderProvider implements InstanceFactory {
    public final HomeView context;
    public final InstanceProvider<CallExecutor> executorProvider;
    public final InstanceProvider<Dispatcher> dispatcherProvider;

    public AdLoaderProvider(HomeView context, CallExecutorFactory executorProvider, DispatcherFactory dispatcherProvider) {
        this.context = context;
        this.executorProvider = executorProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public final Object get() {
        CallExecutor executor = executorProvider.get();
        Dispatcher dispatcher = dispatcherProvider.get();
        // The context is dereferenced only so that a null context fails here with a
        // NullPointerException; its value is not otherwise used.
        context.getClass();

        // every call made through the loader passes the dispatcher interceptor
        CallInterceptor[] interceptors = { new DispatcherInterceptor(dispatcher) };
        // The loader receives only this wrapped executor, never the raw one, so no call can skip
        // the interceptor.
        CallExecutor wrappedExecutor = InterceptorChain.wrap(executor, Arrays.asList(interceptors));

        CallConfig config = CallConfig.DEFAULT.withOption(CallModes.MODE_KEY, CallModes.Mode.BLOCKING);
        return new AdLoader.Blocking(wrappedExecutor, config, 0);
    }
}
