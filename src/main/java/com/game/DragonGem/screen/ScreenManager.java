/*
 * Owns one instance of each screen, created once in the constructor and reused on every visit, and
 * forwards key, touch and per-frame calls to whichever screen is current. enter loads saved data
 * and sounds, registers the FadeListener whose flags the screens poll, then shows the logo.
 * showScreen maps a numeric id to a screen, runs that screen's entry method, and only then makes
 * it current.
 */
package com.game.DragonGem.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.game.DragonGem.InputHandler;
import com.game.DragonGem.enemy.SpritePool;
import com.game.DragonGem.gameplay.BonusTimer;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameData;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.utils.FrameTimer;

public class ScreenManager implements InputHandler {
   private InputHandler currentScreen = null;
   private FadeListener transitionListener;
   private LogoScreen logoScreen;
   private HelpScreen helpScreen;
   private MenuScreenA menuScreen;
   private StageScreen stageScreen;
   private LevelMapScreen mapScreen;
   private MenuScreenB stageSelectScreen;

   public ScreenManager() {
      this.transitionListener = new FadeListener(this);
      // SpritePool is initialised before any screen is constructed.
      SpritePool.init();
      this.logoScreen = new LogoScreen();
      this.helpScreen = new HelpScreen();
      this.menuScreen = new MenuScreenA();
      this.mapScreen = new LevelMapScreen();
      this.stageScreen = new StageScreen();
      this.stageSelectScreen = new MenuScreenB();
   }

   public static void loadSpriteSheet() {
      Engine.graphics.loadAnimation("image/sprite.act");

      // Loads actions 0 to 47 inclusive, 48 in all, before finishLoading.
      for(int i = 0; i <= 47; ++i) {
         Engine.graphics.loadAction(i);
      }

      Engine.graphics.finishLoading();
   }

   public void enter() {
      GameData.load();
      SoundManager.loadSounds();
      SoundManager.applyAudioSettings();
      Engine.graphics.setTransitionListener(this.transitionListener);
      this.showScreen(2);
      if(AdController.getAd() != null) {
         AdController.getAd().setAutoShow(true);
         AdController.getAd().setBannerAnchor(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }

      BonusTimer.resetBonusTimer();
      GameState.introDone = false;
   }

   @Override
   public void update(float delta) {
      // Both this method and updateWithDelta serve as frame ticks for the current screen. The
      // screens' update methods ignore the value passed.
      if(this.currentScreen != null) {
         this.currentScreen.update(delta);
      }

   }

   public final void showScreen(int screenId) {
      // screenId is recorded even for ids that have no case. Those ids leave the current screen
      // unchanged.
      GameState.screenId = screenId;
      switch(screenId) {
      case 2:
         this.logoScreen.onEnter();
         this.setCurrentScreen(this.logoScreen);
         break;
      case 3:
         this.menuScreen.show();
         this.setCurrentScreen(this.menuScreen);
         break;
      case 4:
         // If startStage returns false, the previous screen stays current and keeps receiving
         // frames.
         if(this.stageScreen.startStage()) {
            this.setCurrentScreen(this.stageScreen);
         }
         break;
      case 5:
         this.stageScreen.retry();
         this.setCurrentScreen(this.stageScreen);
         break;
      case 10:
         this.mapScreen.onEnter();
         this.setCurrentScreen(this.mapScreen);
         break;
      case 11:
         this.helpScreen.onEnter();
         this.setCurrentScreen(this.helpScreen);
         break;
      case 12:
         // Exits the app without changing the current screen.
         Engine.app.exitApp();
         break;
      case 13:
         this.stageSelectScreen.show();
         this.setCurrentScreen(this.stageSelectScreen);
      }

   }

   public final void setCurrentScreen(InputHandler screen) {
      this.currentScreen = screen;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return this.currentScreen != null?this.currentScreen.onKeyDown(keyCode, event):false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent e) {
      if(this.currentScreen != null) {
         this.currentScreen.onTouchEvent(e);
      }

      // Touches are always reported as unhandled, whatever the screen does with them.
      return false;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return this.currentScreen != null?this.currentScreen.onKeyUp(keyCode, event):false;
   }

   public final void updateWithDelta() {
      float delta = FrameTimer.getDelta();
      if(this.currentScreen != null) {
         this.currentScreen.update(delta);
      }

   }
}
