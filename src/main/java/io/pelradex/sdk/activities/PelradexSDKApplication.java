/*
 * Prepares process-wide services when the app starts. Multidex is installed in attachBaseContext.
 * onCreate then pre-loads AsyncTask, creates the job manager with the WorkManager API turned off
 * and registers the SDK's job creator, and finally sets up the Universal Image Loader singleton.
 * Each step catches its own failures and logs or prints them, so one missing library does not stop
 * the rest of startup. The nested callbacks class forwards activity pause and resume to Adjust.
 */
package io.pelradex.sdk.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;

import io.pelradex.sdk.sender.PelradexJobCreator;
import io.pelradex.sdk.utils.images.cache.ImageFileNameGenerator;
import io.pelradex.sdk.utils.images.cache.disk.LruDiskCache;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class PelradexSDKApplication extends Application {

    /**
     * Initialises the image loader with a 100 MB disk cache and LIFO task processing.
     */
    private void initialiseImageLoader() {
        // Any Exception or NoClassDefFoundError, such as one from a missing image loader library,
        // is printed and swallowed, so ImageLoader is left uninitialised instead of crashing
        // startup.
        try {
            // Images are cached on disk only, not in memory. RGB_565 stores 2 bytes per pixel, and
            // IN_SAMPLE_INT downsamples by a whole-number factor.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

            File cacheDir = StorageUtils.getCacheDirectory(this);

            // The cap is 100 * 1024 * 1024 = 104,857,600 bytes, and ImageFileNameGenerator
            // supplies the names of the cached files.
            LruDiskCache diskCache = new LruDiskCache(cacheDir, new ImageFileNameGenerator(), 100 * 1024 * 1024);

            // Get singleton instance of ImageLoader
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(3)
                    .useDefaults()
                    .diskCache(diskCache)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
            // This runs once, from onCreate, so the singleton is configured before any later
            // ImageLoader use.
            ImageLoader.getInstance().init(config);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //In order to use multi-dex for your project please add:
        //compile 'com.android.support:multidex:1.0.3' to your project's gradle build
        try {
            // This has to run here, before any class from a secondary dex is loaded. If the
            // multidex library is absent, NoClassDefFoundError is logged instead of thrown.
            MultiDex.install(this);
        } catch (NoClassDefFoundError error) {
            LoggingUtil.e("Multi-Dex dependency not included! Please add 'compile 'com.android.support:multidex:1.0.3'' to your Gradle File if you want to use Multi-Dexing");
        }
    }

    @Override
    public void onCreate() {
        LoggingUtil.v("Called PelradexSDKApplication.onCreate()");

        // Load AsyncTask early; any failure is ignored
        try {
            // Class.forName loads AsyncTask and runs its static initialisation on the thread
            // calling onCreate. Any Throwable is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        super.onCreate();

        try {
            // This must come before JobManager.create so the manager is built with the WorkManager
            // API already disabled.
            JobConfig.setApiEnabled(JobApi.WORK_MANAGER, false);
            // If creation throws, no job creator is registered, and the log says offline events
            // will not work for this session.
            JobManager.create(this).addJobCreator(new PelradexJobCreator());
        } catch (Exception ex) {
            LoggingUtil.e("Unable to create Job Manager. Offline events will not work for this session.");
        }

        initialiseImageLoader();
    }
    
    /**
     * This only has an effect once it is passed to registerActivityLifecycleCallbacks. Only the
     * pause and resume callbacks do anything.
     */
    public static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}
    }
}
