package dps.any.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.prirotix.device.Device;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does and reads what reached its native code and the device log.
 */
public class Game {
    public static AppActivity start() throws Exception {
        // Each test is a new process for the game: Device keeps nothing from the last one.
        for (String name : new String[] {"mScreenShotListenManager", "isHasScreenShotListener"}) {
            Field field = Device.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        Device.release();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Messages logged under tag, after every queued GL event has run. */
    public static List<String> log(String tag) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static List<String> nativeCalls() throws InterruptedException {
        return log("native");
    }

    /** Runs call on another thread, as the GL thread calls it, while the UI thread runs its queue. */
    public static <T> T offUiThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        return task.get();
    }
}
