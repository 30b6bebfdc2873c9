package io.pelradex.sdk.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.gamedata.PelradexGameDataManager;
import io.pelradex.sdk.models.gamedata.PelradexGameData;
import io.pelradex.sdk.models.gamedata.bundles.Bundle;
import io.pelradex.sdk.models.gamedata.currencies.Currency;
import io.pelradex.sdk.models.gamedata.items.Item;
import io.pelradex.sdk.models.gamedata.shop.Entry;
import io.pelradex.sdk.models.gamedata.shop.ImageEntry;
import io.pelradex.sdk.models.gamedata.shop.Tab;
import io.pelradex.sdk.models.image.ImageContext;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.io.File;
import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loader util
 */
public class ImageLoaderUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ImageLoaderUtil mInstance = null;
    /**
     * Held for the instance's whole life and used later by callbacks and the background task to
     * reach PelradexSDK and the game data manager.
     */
    private Context context;
    private static final Object lock = new Object();

    private ImageLoader imageLoader;

    private ImageLoaderUtil(Context context) {
        this.context = context;
        // The shared library instance is taken as it is; this class does not configure it.
        imageLoader = ImageLoader.getInstance();
    }

    public static ImageLoaderUtil getInstance(Context context) {
        // Once the instance exists the context argument is ignored, so every later caller shares
        // the first context.
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null)
                    mInstance = new ImageLoaderUtil(context);
            }
        }

        return mInstance;
    }

    /**
     * Clear disk cache
     */
    public void clearDiskCache() {
        LoggingUtil.v("Called ImageLoaderUtil.clearDiskCache()");

        if (imageLoader != null)
            imageLoader.clearDiskCache();
        else
            LoggingUtil.e("Error clearing disk cache!");
    }

    /**
     * Get bitmap image from url
     */
    public Bitmap getBitmapImage(String url) {
        LoggingUtil.v("Called ImageLoaderUtil.getBitmapImage(String url)");

        // loadImageSync blocks the calling thread until the image is downloaded or read from
        // cache, so callers should keep this off the main thread.
        if (imageLoader != null)
            return imageLoader.loadImageSync(url);
        else
            LoggingUtil.e("Error loading bitmap!");
        return null;
    }

    /**
     * Get local file path of the cached image
     */
    public String getImageLocalPath(String url) {
        LoggingUtil.v("Called ImageLoaderUtil.getImageLocalPath(String url)");

        try {
            if (imageLoader != null) {
                // The disk cache is keyed by URL, so a file is found here only if this URL was
                // downloaded before, for example by requestImage or preloadImages.
                File imageFile = imageLoader.getDiskCache().get(url);
                if (imageFile != null && imageFile.exists()) {
                    String sourcePath = "file://" + imageFile.getAbsolutePath();
                    LoggingUtil.d("Request url " + url);
                    LoggingUtil.d("Local file path: " + sourcePath);
                    return sourcePath;
                }
            } else
                LoggingUtil.e("Error retrieving image!");
        } catch (Exception e) {
            // An exception during the lookup is reported as null, the same result as a missing
            // file.
            return null;
        }

        return null;
    }

    /**
     * Preload all images located in the GameData
     */
    public void preloadImages() {
        LoggingUtil.v("Called ImageLoaderUtil.preloadImages()");

        // URLs that appear in several places are added once per occurrence, and duplicates are not
        // removed before downloading.
        PelradexGameData data = PelradexGameDataManager.getInstance(context).getGameData();
        ArrayList<String> urls = new ArrayList<String>();

        for (Bundle bundle : data.getBundlesMap().values())
            if (bundle.getImageUrl() != null)
                urls.add(bundle.getImageUrl());

        for (Item item : data.getItemsMap().values())
            if (item.getImageUrl() != null)
                urls.add(item.getImageUrl());

        for (Currency currency : data.getCurrenciesMap().values())
            if (currency.getImageUrl() != null)
                urls.add(currency.getImageUrl());
        // Each shop tab contributes its own image entries and also those of every entry inside it.
        for (Tab tab : data.getShop()) {
            for (ImageEntry imageEntry : tab.getImageEntries())
                if(imageEntry.getImageUrl() != null)
                    urls.add(imageEntry.getImageUrl());

            for (Entry entry : tab.getEntries()) {
                for (ImageEntry imageEntry : entry.getImageEntries())
                    if(imageEntry.getImageUrl() != null)
                        urls.add(imageEntry.getImageUrl());
            }
        }

        // The downloads run on a background thread, so this method returns before any image is
        // fetched.
        new SynchronousImageDownloading(urls).execute();
    }

    /**
     * Request an image from url
     */
    public void requestImage(final String url, final int id, final String imageType, final ImageLoadCallbacks imageLoadCallbacks) {
        LoggingUtil.v("Called ImageLoaderUtil.requestImage(final String url, final int id, final String imageType)");

        if (imageLoader != null) {
            imageLoader.loadImage(url, new ImageLoadingListener() {
                // Start and cancel events are ignored, so a cancelled request reports nothing to
                // any callback.
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LoggingUtil.d("Image failed to download with reason: " + failReason.getType().name());
                    // Explicit callbacks take precedence; passing null routes the result to the
                    // SDK-wide callbacks instead.
                    ImageLoadCallbacks callbacks = imageLoadCallbacks;
                    if (callbacks == null)
                        callbacks = PelradexSDK.getInstance(ImageLoaderUtil.this.context).getImageLoadCallbacks();
                    callbacks.imageLoadFailed(new ImageContext(id, imageType, url), ErrorCodes.ImageLoadFailedError);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The path is read from the disk cache, not from the loaded bitmap, so it is
                    // null if the image was not written to disk.
                    String path = getImageLocalPath(url);

                    ImageLoadCallbacks callbacks = imageLoadCallbacks;
                    if (callbacks == null)
                        callbacks = PelradexSDK.getInstance(ImageLoaderUtil.this.context).getImageLoadCallbacks();
                    callbacks.imageLoadSuccess(path, new ImageContext(id, imageType, url));
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else
            LoggingUtil.e("Error retrieving image!");
    }

    /**
     * Each URL is loaded with the blocking loadImageSync in list order on the task's background
     * thread, so images arrive one at a time and the result of each load is discarded.
     */
    class SynchronousImageDownloading extends AsyncTask<Void, Void, Void> {
        private ArrayList<String> urlList;

        SynchronousImageDownloading(ArrayList<String> urls) {
            this.urlList = urls;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i=0; i<urlList.size(); i++) {
                LoggingUtil.d("Preload url: "+urlList.get(i));
                imageLoader.loadImageSync(urlList.get(i));
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after every URL was tried, whether or not each load
            // succeeded, and always notifies the SDK-wide callbacks rather than any per-request
            // ones.
            PelradexSDK.getInstance(context).getImageLoadCallbacks().imagePreLoadingCompleted();
        }
    }
}
