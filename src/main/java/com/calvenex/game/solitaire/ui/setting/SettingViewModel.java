/*
 * Holds each settings toggle and the language as LiveData, seeded from the GameHistory instance at
 * construction. Any later change is written straight back to that instance. initSettings sets
 * every initial value before attaching a permanent observer, so the UI only has to set a LiveData
 * value for the setting to be saved. The orientation lock is the one derived value: the switch is
 * on for any stored orientation other than "0", and turning it on records the orientation the app
 * is in at that moment.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.game.GameHistory;

public class SettingViewModel extends AndroidViewModel {

  /**
   * LiveData rules apply: setValue must run on the main thread, and a change from another thread
   * has to go through postValue to reach the save observers.
   */
  public final MutableLiveData<Boolean> drawThreeSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> soundSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> timeMoveSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> lockOrientationSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> tapMoveSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> autoHintSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> leftHandSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> victoryAnimSwitch = new MutableLiveData<>();
  public final MutableLiveData<Boolean> scoreAnimSwitch = new MutableLiveData<>();

  public final MutableLiveData<String> language = new MutableLiveData<>();

  private final GameHistory settings;

  public SettingViewModel(Application application) {
    super(application);

    application.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
    this.settings = GameHistory.getInstance(application);

    initSettings();
  }

  private void initSettings() {
    drawThreeSwitch.setValue(settings.isDrawThree());
    soundSwitch.setValue(settings.isSoundEnabled());
    timeMoveSwitch.setValue(settings.isTimeMoveEnabled());
    // Storage keeps "0" for unlocked and "1" or "2" for a locked orientation. Any stored value
    // except "0", null included, shows the switch as on.
    lockOrientationSwitch.setValue(!"0".equals(settings.getOrientation()));
    tapMoveSwitch.setValue(settings.isTapMoveEnabled());
    autoHintSwitch.setValue(settings.isAutoHintEnabled());
    leftHandSwitch.setValue(settings.isLeftHandEnabled());
    victoryAnimSwitch.setValue(settings.isVictoryAnimEnabled());
    scoreAnimSwitch.setValue(settings.isScoreAnimEnabled());

    language.setValue(settings.getLanguage());

    // observeForever hands each new observer the value already set, so every save method runs once
    // here with the loaded value. For the lock, this re-stores a locked setting from the current
    // configuration: a stored "2" becomes "1" if the app is in portrait now. These observers are
    // not tied to a lifecycle, so they stay active as long as this view model exists.
    drawThreeSwitch.observeForever(this::saveDrawThree);
    soundSwitch.observeForever(this::saveSound);
    timeMoveSwitch.observeForever(this::saveTimeMove);
    lockOrientationSwitch.observeForever(this::saveLockOrientation);
    tapMoveSwitch.observeForever(this::saveTapMove);
    autoHintSwitch.observeForever(this::saveAutoHint);
    leftHandSwitch.observeForever(this::saveLeftHand);
    victoryAnimSwitch.observeForever(this::saveVictoryAnim);
    scoreAnimSwitch.observeForever(this::saveScoreAnim);

    // Language is stored as the raw string, with no mapping between the LiveData and GameHistory.
    language.observeForever(this::saveLanguage);
  }

  private void saveDrawThree(Boolean enabled) {
    settings.setDrawThree(enabled);
  }

  private void saveSound(Boolean enabled) {
    settings.setSoundEnabled(enabled);
  }

  private void saveTimeMove(Boolean enabled) {
    settings.setTimeMoveEnabled(enabled);
  }

  /**
   * Turning the lock on keeps whatever orientation the app is in at that moment. Landscape stores
   * "2"; portrait or undefined stores "1". locked must not be null, because the if unboxes it.
   */
  private void saveLockOrientation(Boolean locked) {
    String value = "0";  // "0" means unlocked
    if (locked) {
      int orientation = getApplication()
          .getResources()
          .getConfiguration()
          .orientation;
      value = orientation == Configuration.ORIENTATION_LANDSCAPE ? "2" : "1";
    }
    settings.setOrientation(value);
  }

  private void saveTapMove(Boolean enabled) {
    settings.setTapMoveEnabled(enabled);
  }

  private void saveAutoHint(Boolean enabled) {
    settings.setAutoHintEnabled(enabled);
  }

  private void saveLeftHand(Boolean enabled) {
    settings.setLeftHandEnabled(enabled);
  }

  private void saveVictoryAnim(Boolean enabled) {
    settings.setVictoryAnimEnabled(enabled);
  }

  private void saveScoreAnim(Boolean enabled) {
    settings.setScoreAnimEnabled(enabled);
  }

  private void saveLanguage(String language) {
    settings.setLanguage(language);
  }
}
