package im.maka.wenzy;

import android.app.Application;

import com.bytedance.sdk.open.aweme.adapter.openevent.b_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.event.upload.EventSendWorker;
import app.event.upload.EventWorker;
import im.maka.wenzy.base.dagger.component.AppComponent;
import im.maka.wenzy.base.dagger.component.DaggerAppComponent;
import im.maka.wenzy.base.dagger.module.AppModule;

/**
 * The start: builds the app graph and runs the client-event worker on the event engine's store.
 */
public class App extends Application {

    private static App instance;

    private AppComponent appComponent;
    private b_2 eventEngine;
    private EventSendWorker eventWorker;
    private final ScheduledExecutorService workerScheduler = Executors.newSingleThreadScheduledExecutor();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        eventEngine = new b_2(this);
        eventWorker = new EventSendWorker(eventEngine, "EventSendWorker");
        scheduleWork(eventWorker, eventWorker.getNextTime());
    }

    /**
     * Runs the worker after delayMs; a run that returns false is tried again after its retry
     * interval, otherwise after its next time.
     */
    private void scheduleWork(EventWorker worker, long delayMs) {
        if (!worker.isEnabled()) {
            return;
        }
        workerScheduler.schedule(() -> {
            boolean worked = worker.work("schedule");
            scheduleWork(worker, worked ? worker.getNextTime() : worker.getRetryIntervals()[0]);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public b_2 getEventEngine() {
        return eventEngine;
    }

    public EventSendWorker getEventWorker() {
        return eventWorker;
    }
}
