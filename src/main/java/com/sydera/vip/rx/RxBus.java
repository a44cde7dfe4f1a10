package com.sydera.vip.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.HashMap;

/**
 * Process-wide event bus on a serialized PublishProcessor. Subscriptions are kept per owner key
 * so an owner can find the ones it added.
 */
public class RxBus {

    private final FlowableProcessor<Object> bus;
    private final HashMap<String, CompositeDisposable> mSubscriptionMap = new HashMap<>();

    private RxBus() {
        // toSerialized lets several threads call onNext at once; a bare PublishProcessor allows
        // only one caller at a time.
        bus = PublishProcessor.create().toSerialized();
    }

    /**
     * Holder idiom: the instance is built on the first getDefault() call, and class initialization
     * makes that thread-safe.
     */
    private static class Holder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * Subscribes act to the events of the given type; act runs on the main thread.
     */
    public <T> Disposable toDefaultFlowable(Class<T> eventType, Consumer<T> act) {
        // ofType drops events of other types. A PublishProcessor replays nothing, so events posted
        // before this subscription are missed.
        return bus.ofType(eventType)
                .compose(RxUtil.<T>rxSchedulerHelper())
                .subscribe(act);
    }

    /**
     * Keeps a subscription under the owner key o.
     */
    public synchronized void addSubscription(String o, Disposable disposable) {
        // One CompositeDisposable per key is created on first use. Synchronization stops two
        // callers from each creating one.
        CompositeDisposable disposables = mSubscriptionMap.get(o);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mSubscriptionMap.put(o, disposables);
        }
        disposables.add(disposable);
    }

    /**
     * Disposes and forgets the subscriptions kept under the owner key o.
     */
    public synchronized void unSubscribe(String o) {
        // The key is removed before disposing, so a later addSubscription under it starts a fresh
        // set. A disposed CompositeDisposable would dispose anything added to it at once.
        CompositeDisposable disposables = mSubscriptionMap.remove(o);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
