package io.pelradex.sdk.mission;

import io.pelradex.sdk.utils.error.ErrorCodes;

/**
 * Receives mission configuration events; without a registered listener,
 * MissionConfigurationCallbacks forwards them to Unity instead.
 */
public interface OnMissionConfigurationListener {

    /**
     * Notification that the mission configuration is available
     */
    public void MissionConfigurationAvailable();

    /**
     * Notification of special situation error
     *
     * @param error - one of types defined in {@link io.pelradex.sdk.utils.error.ErrorCodes}
     */
    public void MissionConfigurationError(ErrorCodes error);

    /**
     * Notification that the received mission configuration contains no missions
     */
    public void MissionConfigurationNotAvailable();


}
