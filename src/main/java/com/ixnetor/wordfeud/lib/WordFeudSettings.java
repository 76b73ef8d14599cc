/*
 * Declares the stored player state that the app reads and writes: account and login data, Facebook
 * tokens, notification and display preferences, ad unit IDs, per-ruleset board data and saved
 * board states. Callers in this package use it to steer startup. The user ID tags crash reports
 * and analytics, and the email feeds invite filtering and the crash contact line. The login and
 * notification flags decide whether background notifications resume and whether settings are
 * imported from the free package.
 */
package com.ixnetor.wordfeud.lib;

import android.net.Uri;

import com.ixnetor.wordfeud.model.BoardState;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.model.TileSet;

import java.util.Date;

public interface WordFeudSettings {
    public String getUsername();

    public void setUsername(String username);

    public String getPassword();

    public String getRawPassword();

    public void setPassword(String password);

    public String getAvatarRootURL();

    public void setAvatarRootURL(String avatarRootURL);

    /**
     * WordFeudApplication.initFlurry passes this to Flurry only when it is above zero, and
     * HockeyAppCrashManagerListener reports it as the crash user ID.
     */
    public long getUserId();

    public void setUserId(long userID);

    /**
     * EmailFilter lowercases this with Locale.US before comparing it to invitee addresses, and
     * HockeyAppCrashManagerListener puts it in the crash contact line.
     */
    public String getEmail();

    public void setEmail(String email);

    /**
     * On the full package, false here makes WordFeudApplication.getSettings try to import settings
     * from the free package; together with isBackgroundNotificationsEnabled it also gates resuming
     * notifications when the app enters the background.
     */
    public boolean getInitialLoginSucceeded();

    public void setInitialLoginSucceeded(boolean success);

    public boolean hasCookies();

    public void setCookies(boolean hasCookies);

    public boolean isConnectedToFacebook();

    public String getFacebookAccessToken();

    public void setFacebookAccessToken(String token);

    public long getFacebookAccessExpires();

    public void setFacebookAccessExpires(long facebookAccessExpires);

    public void setShouldCheckFacebookAppRequests(boolean shouldCheckFacebookAppRequests);

    public boolean getShouldCheckFacebookAppRequests();

    public int getCheckNotificationIntervalIndex();

    public void setCheckNotificationIntervalIndex(int index);

    /**
     * If true and the device supports FCM, a settings import from the free package registers with
     * FCM; on entering the background without FCM support, notification scheduling is started
     * instead.
     */
    public boolean isBackgroundNotificationsEnabled();

    public void setBackgroundNotificationsEnabled(boolean backgroundNotificationsEnable);

    void setBlockedUsersList(long[] blockedUsersList);

    public boolean isUserBlocked(long userId);

    public void setUserIsBlocked(long userId);

    public void setUserIsNotBlocked(long userId);

    public void setRingtoneUri(Uri ringtoneUri);

    public Uri getRingtoneUri();

    public boolean isVibrationEnabled();

    public void setVibrationEnabled(boolean vibrationEnabled);

    public boolean isLightEnabled();

    public void setLightEnabled(boolean lightEnabled);

    public boolean startZoomedIn();

    public void setStartZoomedIn(boolean zoomedIn);

    public String getMoPubInterstitialId();

    public void setMoPubInterstitialId(String interstitialId);

    public String getMoPubLeaderboardId();

    public void setMoPubLeaderboardId(String inlineAdUnitId);

    public String getMoPubBannerId();

    public void setMoPubBannerId(String moPubBannerId);

    public String getMoPubTabletPortraitInterstitialId();

    public void setMoPubTabletPortraitInterstitialId(String tabletPortraitInterstitialId);

    public String getMoPubTabletLandscapeInterstitialId();

    public void setMoPubTabletLandscapeInterstitialId(String tabletLandscapeInterstitialId);

    public boolean getConfirmPlay();

    public void setConfirmPlay(boolean confirmPlay);

    /**
     * Keyed by version code, so each version code carries its own seen flag.
     */
    public void setHasSeenChangeLog(int versionCode, boolean hasSeenChangeLog);

    public boolean hasSeenChangeLog(int versionCode);

    /**
     * FindRulesetForUser reads this only after isDefaultDictionarySet returns true; otherwise it
     * picks a ruleset from the default locale.
     */
    public int getDefaultDictionary();

    public void setDefaultDictionary(int defaultDictionaryId);

    public boolean isDefaultDictionarySet();

    public Date getUserCreationDate();

    public void setUserCreationDate(Date userCreationDate);

    public boolean isPublicStatsAllowed();

    public void setPublicStatsAllowed(boolean allowed);

    public String[] getReceivedMaintenanceMessagesIds();

    public void setReceivedMaintenanceMessagesIds(String[] ids);

    public boolean getUserMayJoinTournaments();

    public void setUserMayJoinTournaments(boolean userMayJoin);

    public RulesetBoardTypeCombination getDefaultRulesetBoardTypeCombinationForPersonalStatistics();

    public void setDefaultRulesetBoardTypeCombinationForPersonalStatistics(RulesetBoardTypeCombination rulesetBoardTypeCombination);

    /**
     * Tells if this is the first time the app is run on a XXHDPI device.
     *
     * @return True if first launch on a XXHDPI device, false otherwise.
     */
    public boolean isFirstLaunchOnXXHDPIDevice();

    public void setFirstLaunchOnXXHDPIDevice(boolean firstLaunch);

    public boolean isGameHidden(long gameId);

    public void setGameHidden(long gameId, boolean isHidden);

    public long getSelectedGameId();

    public void setSelectedGameId(long gameId);

    public boolean hasShownGameListDrawerHint();

    public void setHasShownGameListDrawerHint();

    /**
     * Board layout and tile point data are stored as JSON strings, one per ruleset ID.
     */
    public String getJSONBoard(int rulesetId);

    public void setJSONBoard(int rulesetId, String JSONBoard);

    public String getJSONTilePoints(int rulesetId);

    public void setJSONTilePoints(int rulesetId, String JSONTilePoints);

    public int getDefaultBoardLayout();

    public void setDefaultBoardLayout(int boardLayoutIndex);

    /**
     * Reading needs a TileSet as well as the board ID, while writing and deleting need only the
     * ID.
     */
    public BoardState getBoardState(long localBoardId, TileSet tileSet);

    public void setBoardState(long localBoardId, BoardState boardState);

    public void deleteBoardState(long localBoardId);

    public void eraseAll();
}
