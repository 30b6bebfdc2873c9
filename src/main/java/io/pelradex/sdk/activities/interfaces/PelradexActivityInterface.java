package io.pelradex.sdk.activities.interfaces;

/**
 * Operations exposed by a Pelradex-enabled activity.
 */
public interface PelradexActivityInterface {	
	/**
	 * Clears the log.
	 */
	void clearLog();

	/**
	 * Returns the log.
	 */
	String getLog();

	/**
	 * Requests the user data.
	 */
	void requestUserData();

	/**
	 * Send a tracked event.
	 * 
	 * @param eventName the name of the event we want to track
	 */
	void trackEvent(String eventName, String callback);

	/**
	 * Record an FPS value.
	 * 
	 * @param fpsValue the FPS value to record
	 */
	void recordFPSValue(double fpsValue);

	/**
	 * Record a custom exception in Crashlytics.
	 */
	void recordCustomException(String exceptionName, String exceptionReason, String callback);

	/**
	 * Sets information about the plugin using the SDK.
	 */
	void setPluginInformation(String pluginName, String pluginVersion);

	/**
	 * Get the Pelradex user id.
	 * 
	 * @return The pelraDex userId.
	 */
	String getPelradexUserId();

	/**
	 * Get the stored priv value.
	 */
	String getPrivValue();

	/**
	 * Save a priv value.
	 * 
	 * @param value The Value that you wish to save
	 */
	void savePrivValue(int value);

	/**
	 * Get a List of Promotions.
	 * 
	 * @return A JSONArray Object as String to read.
	 */
	String getAllPromotions();

	/**
	 * Get a Promotion for a Bundle with a given PelraDex Bundle ID.
	 * 
	 * @param bundleId the PelraDex ID for the given Bundle
	 * @return A JSONObject as a String to read.
	 */
	String getBundlePromotion(int bundleId);

	/**
	 * Get a Promotion for a Package with a given PelraDex Package ID.
	 * 
	 * @param packageId the PelraDex ID for the given Package
	 * @return A JSONObject as a String to read.
	 */
	String getPackagePromotion(String packageId);

	/**
	 * Display a Promotion Screen with a given Promotion ID.
	 * 
	 * @param promotionId the ID of the promotion to be shown
	 */
	void showPromotionScreen(int promotionId);

	/**
	 * Register for PUSH Notifications.
	 */
	void enableNotifications();

	/**
	 * Un-register from PUSH Notifications.
	 */
	void disableNotification();

	/**
	 * Describes if the current user has logged in and has a Pelradex User ID
	 * 
	 * @return whether this user is logged in or not
	 */
	String isLoggedIn();

	/**
	 * This should return true or false, whether Crashlytics was initialized or not.
	 * 
	 * @return "true" or "false"
	 */
	String isCrashlyticsInitialised();

	/**
	 * Checks the privacy policy.
	 */
	void checkPrivacyPolicy();

	/**
	 * Show the privacy policy settings.
	 */
	void showPrivacyPolicySettings();

	/**
	 * Check Advertising ready callback with either AdAvailable(adType) or AdNotAvailable(adType).
	 * 
	 * @param adType (String) "interstitial" or "rewardVideo"
	 */
	String isAdAvailable(String adType);

	/**
	 * Request Advertising with a given a adType and an accompanied sender.
	 * <p>
	 * Possible values are:
	 * <ul>
	 * <li><b>'interstitial'</b>
	 * <li><b>'rewardVideo'</b>
	 * </ul>
	 * 
	 * @param type       The adType you want to request (String)
	 * @param sender     the sender of the request
	 * @param showSpinner whether to show the spinner or not
	 */
	void requestAd(String type, String sender, boolean showSpinner);

	/**
	 * Show an Interstitial with a given sender.
	 * 
	 * @param sender the sender of the request
	 */
	void showInterstitial(String sender);

	/**
	 * Request an interstitial ad.
	 */
	void requestInterstitial();

	/**
	 * Request a reward video with a given type and sender.
	 * 
	 * @param type   the type of the reward video
	 * @param sender the sender of the request
	 */
	void requestRewardVideo(String type, String sender);

	/**
	 * Request a banner ad.
	 * 
	 * @param sender the sender of the request
	 */
	void requestBannerAd(String sender, String callback);

	/**
	 * Show the banner ad.
	 */
	void showBannerAd();

	/**
	 * Hide the banner ad.
	 */
	void hideBannerAd();

	/**
	 * Get the device id.
	 */
	String getDeviceId();

	/**
	 * Returns the Inventory of the current user.
	 */
	String getInventory();

	/**
	 * Returns the Wallet of the current user.
	 */
	String getWallet();

	/**
	 * Resets the Data of the current user.
	 */
	void resetData();

	/**
	 * Resets Inventory of the current user.
	 */
	void resetInventory();

	/**
	 * Resets Wallet of the current user.
	 */
	void resetWallet();

	/**
	 * Add Currency to the wallet of the current user with
	 * <p>
	 * a given currencyId, a currencyCount, a countryCode, a userCurrency, a transactionId and a callback.
	 * 
	 * @param currencyId    the id of the currency
	 * @param currencyCount the amount to be added
	 * @param countryCode   (String) the two digit code for the country in which the user plays the game in
	 * @param userCurrency  (String) the currency the user is using
	 * @param transactionId (String) the transactionId
	 * @param callback      String
	 */
	void addCurrencyToWallet(int currencyId, int currencyCount, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Subtract Currency from the wallet of the current user with a given currencyId and an amount.
	 * 
	 * @param currencyId  the id of the currency
	 * @param amount      the amount to be subtracted from the wallet
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 */
	void subtractCurrencyFromWallet(int currencyId, int amount, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Add Item to the inventory of the current user with a given itemId and an amount.
	 * 
	 * @param itemId      the item id of the required item
	 * @param amount      the amount to be added to the current inventory
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 * @param callback    String
	 */
	void addItemToInventory(int itemId, int amount, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Open a Gacha Machine with a given gachaId.
	 * 
	 * @param gachaId     the gacha id for the given gacha machine
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 */
	void openGacha(int gachaId, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Subtract Item from the inventory of the current user with a given itemId and an amount.
	 * 
	 * @param itemId 	  the item id of the required item
	 * @param amount      the amount to be subtracted from the current inventory
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 */
	void subtractItemFromInventory(int itemId, int amount, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Get Containers Configuration
	 */
	String getContainersConfiguration();

	/**
	 * Create a unique item with a given itemId and an uniqueId
	 * 
	 * @param itemId   the id of the item
	 * @param uniqueId the unique id
	 * @return The created unique item.
	 */
	String createUniqueItem(int itemId, String uniqueId);

	/**
	 * Add unique item to the inventory of the current user.
	 * 
	 * @param itemId      the stringified unique item id of the required item
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param userCurrency (String) the currency the user is using
	 * @param transactionId (String) the transactionId
	 * @param callback    String
	 */
	void addUniqueItemToInventory(String itemId, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Update unique Item in the Inventory of the current user.
	 * 
	 * @param itemId	  stringified unique item id of the required item
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 * @param callback    callback
	 */
	void updateUniqueItemFromInventory(String itemId, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Remove unique Item from the Inventory of the current user.
	 * 
	 * @param itemId 	  stringified unique item id of the required item
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param transactionId (String) the transactionId
	 */
	void removeUniqueItemFromInventory(String itemId, String countryCode, String userCurrency, String transactionId, String callback);

	/**
	 * Updates the Player Data for the current user.
	 */
	void updatePlayerData();

	/**
	 * Resets the Player Data for the current user.
	 */
	void resetPlayerData();

	/**
	 * Gets all the containers and their values
	 * 
	 * @return String
	 */
	String getUserAllContainerProgress();

	/**
	 * Set the Limit of Currency with a given currencyId and a limit.
	 * 
	 * @param currencyId the currency id for the given currency
	 * @param limit      the limit you like to set for the given currency limit
	 */
	void setCurrencyLimit(int currencyId, int limit);

	/**
	 * Set the Limit of Item with a given itemId and a limit.
	 * 
	 * @param itemId the item id for the given item
	 * @param limit  the limit you like to set for the given item limit
	 */
	void setItemLimit(int itemId, int limit);

	/**
	 * Requests a dangerous permission
	 * 
	 * @param permissionId  (String) the permission id defined in the android
	 * @param permissionRuleText  (String) the rule text can help the user better understand why
	 */
	void requestDangerousPermission(String callback, String permissionId, String permissionRuleText);

	/**
	 * Preloads the item and bundle images
	 */
	void preloadItemAndBundleImages();

	/**
	 * Requests the packages.
	 */
	void requestPackages();

	/**
	 * Returns all packages.
	 */
	String getAllPackages();

	/**
	 * Returns the package with the given id.
	 * 
	 * @param productId the package's id
	 */
	String getPackage(String productId);

	/**
	 * Buy a Bundle with a given bundleId
	 * 
	 * @param bundleId 	  the id of the Bundle to buy
	 * @param countryCode (String) the two digit code for the country in which the user plays the game in
	 * @param userCurrency  (String) the currency the user is using
	 * @param transactionId (String) the transactionId
	 */
	void buyBundle(int bundleId, String countryCode, String userCurrency, String transactionId, String reason, String callback);

	/**
	 * Set the package name of the current application.
	 * 
	 * @param appPackageName the package name as a String
	 */
	void setApplicationPackageName(String appPackageName);

	/**
	 * Get the UserId
	 */
	String getUserId();

	/**
	 * Get the UserProvider
	 */
	String getUserProvider();

	/**
	 * Get the Public Game State
	 */
	String getPublicGameState();

	/**
	 * Set the Public Game State
	 */
	void setPublicGameState(String callback);

	/**
	 * Get the Private Game State
	 */
	String getPrivateGameState();

	/**
	 * Set the Private Game State
	 */
	void setPrivateGameState(String callback);

	/**
	 * Get the Other Users Game State
	 * 
	 * @param userId the users id as a String
	 */
	void getOtherUsersGameState(String userId, String callback);

	/**
	 * Confirms a user id change
	 */
	void confirmUserIdChange();

	/**
	 * Sets the User Id
	 */
	void setUserId(String userId, String emailAddress);

	/**
	 * Clears the Disk Cache
	 */
	void clearDiskCache();

	/**
	 * Register the device
	 * 
	 * @param deviceToken the device token
	 */
	void registerDevice(String deviceToken);

	/**
	 * Merge user data
	 */
	void mergeUserData(String userId, String bGUID);

	/**
	 * Add an external id
	 */
	void addExternalId(String callback, String identification);

	/**
	 * Remove an external id
	 */
	void removeExternalId(String provider);

	/**
	 * Claim a token
	 */
	void claimToken(String callback, String tokenType);

	/**
	 * Update mission progress
	 */
	void updateMissionProgress(String missionId, String totalUpdates, String currentUpdate, String reason, String callback);

	/**
	 * Claim mission reward
	 * 
	 * @param missionId     the id of the mission
	 * @param missionReward the reward we should receive
	 * @param missionName   the name of the mission
	 * @param missionStep   the step of the mission
	 */
	void claimMissionsReward(String missionId, String missionReward, String missionName, String missionStep, String callback);

	/**
	 * Update container progress
	 */
	void updateContainerProgress(String containerId, String totalUpdates, String currentUpdate, String reason, String callback);

	/**
	 * Claim container reward
	 */
	void claimContainersReward(String containerId, String containerReward, String containerName, String containerStep, String callback);

	/**
	 * Update mission and container progress
	 * 
	 * @param containerId   the id of the container
	 * @param missionId     the id of the mission
	 * @param reason        the reason of the update
	 */
	void updateContainerAndMissionProgress(String containerId, String currentUpdate, String missionId, String totalUpdates, String reason, String callback);

	/**
	 * Resets the player's all missions progress
	 */
	void resetMissionData();

	/**
	 * Gets all the tiered events
	 *
	 * @return JSONArray of all events
	 */
	String getAllTieredEvents();

	/**
	 * Get the User's progress of an event
	 * 
	 * @param tierId the tier's id
	 * @return the user's progress
	 */
	String getTieredEventProgress(int tierId);

	/**
	 * Show the User's progress of an event
	 * 
	 * @param tierId the tier's id
	 */
	void showTieredEventProgress(int tierId);

	/**
	 * Request all tiered events
	 */
	void requestTieredEvents();

	/**
	 * Returns the mission configuration
	 * 
	 * @return String containing the mission configuration
	 */
	String getMissionsConfiguration();

	/**
	 * Gets all the missions and their values
	 */
	String getUserAllMissionProgress();

	/**
	 * Shows the more apps screen.
	 */
	void playMoreApps();

	/**
	 * Requests the more apps content.
	 */
	void requestMoreApps();

	/**
	 * Request the splash screen.
	 */
	void requestSplashScreen(String assetBundleName);

	/**
	 * Show the Splash Screen.
	 */
	void showSplashScreen();

	/**
	 * Checks the age gate
	 */
	void checkAgeGate(boolean isDebug, int ageRestriction);

	/**
	 * Request the daily bonus configuration.
	 */
	void requestDailyBonus();

	/**
	 * Returns the daily bonus configuration
	 *
	 * @return String containing the daily bonus configuration
	 */
	String getDailyBonusConfig();

	/**
	 * Displays the daily bonus
	 */
	void showDailyBonus();

	/**
	 * Collects the daily bonus
	 */
	void collectDailyBonus();

	/**
	 * Initialises the SDK.
	 */
	void init(boolean isOfframp, boolean isDebug, String appVersion);

	/**
	 * Initialises the SDK.
	 */
	void init(boolean isOfframp, boolean isDebug);

	/**
	 * Requests the game configuration.
	 */
	void requestGameConfig();

	/**
	 * Requests the asset bundles.
	 */
	void requestAssetBundles();

	/**
	 * Requests the image at url; callback and path are passed through as given.
	 */
	void requestImage(String url,int callback,String path);

	/**
	 * Returns the stored image path for the given id.
	 */
	String getImagePath(String id);

	/**
	 * Requests the server time
	 */
	void requestServerTime();

	/**
	 * Shows a native dialog with a title, a message and one button.
	 */
	void showNativeDialog(String title,String message,String buttonText);

	/**
	 * Shows an unauthorized dialog with a positive and a negative button.
	 */
	void showUnauthorizedDialog(String title,String message, String positiveButtonText, String negativeButtonText);

	/**
	 * Shows a sync error dialog with one button.
	 */
	void showSyncErrorDialog(String title,String message,String buttonText);

	/**
	 * Shows a merge conflict dialog with three buttons.
	 */
	void showMergeConflictDialog(String title,String message,String firstButtonText,String secondButtonText,String thirdButtonText);

	/**
	 * Shows a merge failed dialog with three buttons.
	 */
	void showMergeFailedDialog(String title,String message,String firstButtonText,String secondButtonText,String thirdButtonText);

	/**
	 * Returns the asset bundles as a String.
	 */
	String getAssetBundles();

	/**
	 * Requests Firebase Remote Config, passing cacheExpiration as given.
	 */
	void requestFirebaseRemoteConfig(long cacheExpiration);

	/**
	 * Sets the Firebase Remote Config defaults from a String.
	 */
	void setFirebaseRemoteConfigDefaults(String defaults);

	/**
	 * Returns the configuration value for the given key.
	 */
	String getConfigValue(String key);

	/**
	 * Returns a Firebase Remote Config string, with defaultValue as fallback.
	 */
	String getStringFirebaseRemoteConfig(String key,String defaultValue);

	/**
	 * Returns a Firebase Remote Config boolean as a String, with defaultValue as fallback.
	 */
	String getBooleanFirebaseRemoteConfig(String key,String defaultValue);

	/**
	 * Returns a Firebase Remote Config double as a String, with defaultValue as fallback.
	 */
	String getDoubleFirebaseRemoteConfig(String key,String defaultValue);

	/**
	 * Returns a Firebase Remote Config long as a String, with defaultValue as fallback.
	 */
	String getLongFirebaseRemoteConfig(String key,String defaultValue);

	/**
	 * Requests the promotions.
	 */
	void requestPromotions();

	/**
	 * Returns the Pelradex game data as a String.
	 */
	String getPelradexGameData();

	/**
	 * Returns the Firebase instance id.
	 */
	String getFirebaseInstanceId();

	/**
	 * Returns the whole configuration as a String.
	 */
	String getConfigAll();

	/**
	 * Opens the Zendesk help center at url in a web view under the given title.
	 */
	void showZendeskWebViewHelpCenter(String url,String title);

	/**
	 * Plays the video at url under the given id.
	 */
	void playVideo(String url,String id);

	/**
	 * Starts AdMob with the app id and the ad settings String.
	 */
	void startAdMob(String appId,String adSettings);

	/**
	 * Logs the user in; data, success, fail and gameData are passed as Strings.
	 */
	void userLogin(String data,String success,String fail,String gameData);

	/**
	 * Logs the user out; isGlobal selects a global logout.
	 */
	void userLogout(boolean isGlobal);

	/**
	 * Continues as a guest.
	 */
	void userPlayAsGuest();
}
