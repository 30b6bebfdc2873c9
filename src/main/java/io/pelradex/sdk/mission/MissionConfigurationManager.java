package io.pelradex.sdk.mission;

import android.content.Context;

import com.google.gson.Gson;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.internal.MissionEvent;
import io.pelradex.sdk.models.mission.Container;
import io.pelradex.sdk.models.mission.Mission;
import io.pelradex.sdk.models.mission.MissionsConfiguration;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;
import io.pelradex.sdk.utils.storage.StorageUtil;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Singleton holding the missions configuration in memory, backed by the "spilMissionConfiguration"
 * storage key, with the bundled asset as the default when storage is empty.
 */
public class MissionConfigurationManager {

    /**
     * The Feature Name used for checking if feature is enabled
     */
    public static final String FEATURE_NAME = "missions";
    /**
     * volatile together with the lock gives double-checked locking in getInstance; only the first
     * caller's Context is kept.
     */
    private static volatile MissionConfigurationManager mInstance = null;
    private static final Object lock = new Object();

    private Context context;
    private MissionsConfiguration missionConfiguration = null;
    private Gson gson;
    private StorageUtil storageUtil;

    /**
     * Keeps LoadFailed from being reported more than once per instance.
     */
    public boolean loadFailedFired;

    private MissionConfigurationManager(Context context) {
        this.context = context;
        gson = PelradexSDK.getInstance(context).getGson();
        storageUtil = PelradexSDK.getInstance(context).getStorageUtil();
    }

    public static MissionConfigurationManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) mInstance = new MissionConfigurationManager(context);
            }
        }
        return mInstance;
    }

    /**
     * Reads the whole asset in one read sized by available(); returns null if it cannot be opened
     * or read.
     */
    private String loadMissionConfigFromAssets() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("defaultMissionConfig.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception e) {
            LoggingUtil.e("The 'defaultMissionConfig.json' file is missing from your assets folder. If you want to use the Missions functionality please include this file.");
        }
        return json;
    }

    /**
     * Method that returns the {@link Container} with the specified "containerId" or "null"
     *
     * @param containerId - Container's id
     * @return a {@link Container} with the specified id or "null" if not found
     */
    public Container getContainerConfiguration(String containerId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return null;
        if (getMissionConfiguration() == null) return null;
        ArrayList<Container> containersList = getMissionConfiguration().getContainers();
        for (Container containerDefinition : containersList) {
            if (containerDefinition.getContainerId().equals(containerId)) {
                return containerDefinition;
            }
        }
        return null;
    }

    /**
     * Method that returns the {@link ArrayList<Container>} with all the configured Containers
     * or an empty {@link ArrayList<Container>} if the feature is disabled
     *
     * @return ArrayList<Container>
     */
    public ArrayList<Container> getContainersConfiguration() {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return new ArrayList<>();
        if (getMissionConfiguration() == null) return new ArrayList<>();
        return getMissionConfiguration().getContainers();
    }

    /**
     * Method that returns the {@link Mission} with the specified "missionId" or "null"
     *
     * @param missionId - String of the missionId
     * @return Mission with the specified "missionId" or "null" if not found
     */
    public Mission getMissionConfiguration(String missionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return null;
        if (getMissionConfiguration() == null) return null;
        ArrayList<Mission> missions = getMissionConfiguration().getMissions();
        for (Mission objectDefinition : missions) {
            if (objectDefinition.getMissionId().equals(missionId)) {
                return objectDefinition;
            }
        }
        return null;
    }

    /**
     * Method that returns the {@link MissionsConfiguration}, loading it from storage or from the assets if needed
     *
     * @return {@link MissionsConfiguration} object or null if no configuration could be loaded
     */
    public MissionsConfiguration getMissionConfiguration() {

        // The cached object wins; storage is read only on first use or after a reset.
        if (missionConfiguration != null) {
            return missionConfiguration;
        }

        // Stored JSON takes precedence over the asset, so a configuration saved by
        // updateMissionConfiguration survives restarts.
        String missionConfigurationData = storageUtil.getString("spilMissionConfiguration", null);

        if (missionConfigurationData != null) {
            missionConfiguration = gson.fromJson(missionConfigurationData, MissionsConfiguration.class);
        } else {
            String loadedMissionConfig = loadMissionConfigFromAssets();
            if (loadedMissionConfig != null && loadedMissionConfig.length() > 0) {
                missionConfiguration = gson.fromJson(loadedMissionConfig, MissionsConfiguration.class);
                // The asset copy is persisted so later loads come from storage.
                storageUtil.putString("spilMissionConfiguration", gson.toJson(missionConfiguration));
            } else {
                // Nothing could be loaded: nothing is cached, so every call retries, but
                // LoadFailed fires only on the first failure.
                if (!loadFailedFired) {
                    PelradexSDK.getInstance(context).getMissionConfigurationCallbacks().missionConfigurationError(ErrorCodes.LoadFailed);
                    loadFailedFired = true;
                }
                return null;
            }
        }

        return missionConfiguration;
    }

    /**
     * Method that returns the {@link MissionsConfiguration} in JSON format
     *
     * @return JSON String of the {@link MissionsConfiguration} or null
     */
    public String getMissionConfigurationJSON() {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return null;

        if (getMissionConfiguration() != null) {
            return gson.toJson(getMissionConfiguration());
        } else {
            return null;
        }
    }

    /**
     * Method that returns the {@link ArrayList<Mission>} given the specified "containerId" or all missions
     *
     * @param containerId - String of the containerId
     * @return ArrayList<Mission> with all the objects of the specified "containerId" or all "Mission"
     */
    public ArrayList<Mission> getMissionsConfiguration(String containerId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return new ArrayList<>();
        if (getMissionConfiguration() == null) return new ArrayList<>();
        ArrayList<Mission> availableMissions = new ArrayList<>();
        // With a null containerId the list from getMissions() is returned as given, unfiltered.
        if (containerId == null) { //use all mission containers
            availableMissions = getMissionConfiguration().getMissions();
        } else { //filter container ID
            ArrayList<Mission> missions = getMissionConfiguration().getMissions();
            for (Mission objectDefinition : missions) {
                if (objectDefinition.getContainerId().equals(containerId)) {
                    availableMissions.add(objectDefinition);
                }
            }
        }
        return availableMissions;
    }

    /**
     * Method that returns the {@link ArrayList <Mission>} with matching {@link Mission#missionPrerequisites} to any item of the {@link ArrayList <Mission> missionPrerequisites}
     *
     * @param missionPrerequisites - ArrayList of String - The intersection with missionPrerequisites will return the found
     * @return {@link ArrayList<Mission>} with all the missions that require the specified "missionPrerequisites" or empty {@link ArrayList<Mission>}
     */
    public ArrayList<Mission> getMissionsConfigurationWithPrerequisites(ArrayList<String> missionPrerequisites) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))
            return new ArrayList<>();
        if (missionPrerequisites == null || missionPrerequisites.size() == 0) {
            return new ArrayList<>();
        }
        if (getMissionConfiguration() == null) return new ArrayList<>();
        ArrayList<Mission> missionsRequirePrerequisite = new ArrayList<>();
        ArrayList<Mission> missions = getMissionConfiguration().getMissions();
        // A mission is added once per matching entry, so one matching two given prerequisites
        // appears twice; order follows the configured missions.
        for (Mission objectDefinition : missions) {
            for (String selectedPrerequisite : missionPrerequisites) {
                if (objectDefinition.getMissionPrerequisites().contains(selectedPrerequisite)) {
                    missionsRequirePrerequisite.add(objectDefinition);
                }
            }
        }
        return missionsRequirePrerequisite;
    }

    /**
     * Method that returns the {@link ArrayList <Mission>} with matching {@link Mission#missionUnlocks } to any item of the {@link ArrayList #missionUnlocks}
     *
     * @param missionUnlocks - ArrayList of String - The intersection with the {@link Mission#missionUnlocks} will return the found missions
     * @return {@link ArrayList<Mission>} with all the missions that requires the specified "missionUnlocks" or empty {@link ArrayList<Mission>}
     */
    public ArrayList<Mission> getMissionsConfigurationWithUnlocks(ArrayList<String> missionUnlocks) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))
            return new ArrayList<>();
        if (missionUnlocks == null || missionUnlocks.size() == 0) {
            return new ArrayList<>();
        }
        if (getMissionConfiguration() == null) return new ArrayList<>();
        ArrayList<Mission> missionsUnlocks = new ArrayList<>();
        ArrayList<Mission> missions = getMissionConfiguration().getMissions();
        // As with prerequisites, a mission is added once for every entry of missionUnlocks it
        // contains.
        for (Mission objectDefinition : missions) {
            for (String selectedMission : missionUnlocks) {
                if (objectDefinition.getMissionUnlocks().contains(selectedMission)) {
                    missionsUnlocks.add(objectDefinition);
                }
            }
        }
        return missionsUnlocks;
    }

    /**
     * Replaces containers and missions of the current configuration with received data, persists
     * it, then notifies listeners.
     */
    public void processMissionConfig(ArrayList<Container> containers, ArrayList<Mission> missions) {

        // Either list missing counts as a server error and leaves the stored configuration
        // unchanged.
        if (containers == null || missions == null) {
            PelradexSDK.getInstance(context).getMissionConfigurationCallbacks().missionConfigurationError(ErrorCodes.MissionConfigurationServerError);
            return;
        }

        // The received lists are written into the loaded configuration object, so when none can be
        // loaded they are dropped without a further callback.
        MissionsConfiguration missionsConfiguration = getMissionConfiguration();
        if (missionsConfiguration == null) {
            return;
        }
        missionsConfiguration.setContainers(containers);
        missionsConfiguration.setMissions(missions);

        // Persisted before notifying, so a listener reading the configuration sees the new lists.
        updateMissionConfiguration(missionsConfiguration);

        // An empty mission list is reported as NotAvailable, even when containers were received.
        if (missionsConfiguration.getMissions().isEmpty()) {
            PelradexSDK.getInstance(context).getMissionConfigurationCallbacks().missionConfigurationNotAvailable();
        } else {
            PelradexSDK.getInstance(context).getMissionConfigurationCallbacks().missionConfigurationAvailable();
        }

    }

    /**
     * Sends a MissionEvent flagged as a configuration request; does nothing when the feature is
     * disabled.
     */
    public void requestMissionConfig() {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) return;
        MissionEvent event = new MissionEvent(context);
        event.setRequestMissionConfig();
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    /**
     * Clears the cache, the stored copy and the singleton, so the next getInstance builds a fresh
     * instance that reloads from the asset. This instance has no context afterwards and must not
     * be reused.
     */
    public void resetMissionConfiguration() {
        context = null;
        missionConfiguration = null;
        storageUtil.remove("spilMissionConfiguration");
        mInstance = null;
    }

    /**
     * Storage is written before the cache is replaced; both then hold the same configuration.
     */
    public void updateMissionConfiguration(MissionsConfiguration config) {
        storageUtil.putString("spilMissionConfiguration", gson.toJson(config));
        missionConfiguration = config;
    }

}
