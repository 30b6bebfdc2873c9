/*
 * Delivers image load outcomes either to a registered OnImageLoadListener or, when none was given,
 * to the Unity object "PelradexSDK" via UnityPlayer.UnitySendMessage. Each of the three events
 * checks the listener first. On the Unity path, failure and success build a JSON string carrying
 * the image's id, type and URL, and success adds the local path. Each Unity path catches
 * NoClassDefFoundError, so an app without the Unity player classes only logs a message instead of
 * crashing.
 */
package io.pelradex.sdk.utils.images;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.models.image.ImageContext;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image load callbacks
 */
public class ImageLoadCallbacks {
    /**
     * A null listener selects the Unity message path in every callback of this class.
     */
    private OnImageLoadListener imageLoadListener = null;

    /**
     * Instances built with this constructor always report through Unity messages.
     */
    public ImageLoadCallbacks() {

    }

    public ImageLoadCallbacks(OnImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    /**
     * Without a registered listener the failure is forwarded to the Unity object "PelradexSDK" as
     * JSON holding imageContext and errorCode.
     */
    public void imageLoadFailed(ImageContext imageContext, ErrorCodes errorCode) {
        if (imageLoadListener != null) {
            imageLoadListener.ImageLoadFailed(imageContext, errorCode);
        } else {
            // org.json's put throws the checked JSONException, hence the extra catch here. The
            // success path uses Gson's JsonObject, which needs none.
            try {
                JSONObject rootObj = new JSONObject();

                JSONObject contextObj = new JSONObject();
                contextObj.put("id", imageContext.id);
                contextObj.put("imageType", imageContext.imageType);
                contextObj.put("imageUrl", imageContext.imageUrl);
                rootObj.put("imageContext", contextObj);

                JSONObject errorObj = new JSONObject();
                errorObj.put("id", errorCode.getId());
                errorObj.put("name", errorCode.getName());
                errorObj.put("message", errorCode.getMessage());

                rootObj.put("errorCode", errorObj);

                // The payload has the shape
                // {"imageContext":{"id","imageType","imageUrl"},"errorCode":{"id","name","message"}}.
                UnityPlayer.UnitySendMessage("PelradexSDK", "ImageLoadFailed", rootObj.toString()); //unity
            } catch (NoClassDefFoundError | JSONException e) {
                LoggingUtil.v("You need to register the ImageLoadListener in order to receive information or something went wrong with Unity");
            }
        }
    }

    /**
     * Mirrors imageLoadFailed with the payload {"localPath":path,"imageContext":{...}}. When
     * called from ImageLoaderUtil.requestImage, path can be null because getImageLocalPath returns
     * null when no cached file is found.
     */
    public void imageLoadSuccess(String path, ImageContext imageContext) {
        if (imageLoadListener != null) {
            imageLoadListener.ImageLoadSuccess(path, imageContext);
        } else {
            try {
                JsonObject rootObj = new JsonObject();
                rootObj.addProperty("localPath", path);

                JsonObject contextObj = new JsonObject();
                contextObj.addProperty("id", imageContext.id);
                contextObj.addProperty("imageType", imageContext.imageType);
                contextObj.addProperty("imageUrl", imageContext.imageUrl);
                rootObj.add("imageContext", contextObj);

                UnityPlayer.UnitySendMessage("PelradexSDK", "ImageLoadSuccess", rootObj.toString()); //unity
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the ImageLoadListener in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void imagePreLoadingCompleted() {
        if (imageLoadListener != null) {
            imageLoadListener.ImagePreLoadingCompleted();
        } else {
            try {
                // Completion carries no data, so the message argument is left empty.
                UnityPlayer.UnitySendMessage("PelradexSDK", "ImagePreloadingCompleted", ""); //unity
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the ImageLoadListener in order to receive information or something went wrong with Unity");
            }
        }
    }
}
