/*
 * Shows the logo and loads the sprite sheet on the first frame after the fade-in finishes. Once
 * more than 3000 ms have passed since onEnter, it fades out and opens screen 3 with
 * GameState.menuEntry set to 1. Each update call is one frame: snapshot input, update timing,
 * then the load check before the exit check. Because the exit also requires sheetLoaded, the
 * screen cannot leave before the sheet has been loaded.
 */
package com.game.DragonGem.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.InputHandler;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;

public class LogoScreen implements InputHandler {
   private boolean sheetLoaded;
   private long now;
   private long startTime;

   private void advanceIfTimedOut() {
      // Both conditions are rechecked every frame. The timer starts in onEnter, so if the fade-in
      // or load runs past 3000 ms, the exit simply starts on the first frame after loading.
      if(this.sheetLoaded && this.isTimedOut()) {
         if(GameState.fadeState != 2) {
            this.fadeOut();
         }

         // Unlike the other screens, this goes straight to screen 3 instead of
         // GameState.nextScreen, and it starts background music as it switches.
         if(GameState.fadeOutDone) {
            SoundManager.playBgm(false);
            GameState.menuEntry = 1;
            GameEngine.scene.showScreen(3);
         }
      }

   }

   private void fadeInLogo() {
      Engine.graphics.loadBackground("logo.tex", 0, 0);
      Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3F);
      GameState.fadeState = 1;
      AdController.openMoreGames();
   }

   private void fadeOut() {
      Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3F);
      GameState.fadeState = 2;
   }

   private void updateFrame() {
      synchronized(this) {
         InputBuffer.snapshot();
      }

      GameLogic.updateFrameTiming();
      this.loadSheetOnce();
      this.advanceIfTimedOut();
   }

   private void loadSheetOnce() {
      // sheetLoaded guards the one-time ScreenManager.loadSpriteSheet call, which waits for
      // FadeListener to report the fade-in as done.
      if(GameState.fadeInDone && !this.sheetLoaded) {
         this.sheetLoaded = true;
         ScreenManager.loadSpriteSheet();
      }

   }

   private void markStart() {
      this.startTime = System.currentTimeMillis();
   }

   private boolean isTimedOut() {
      this.now = System.currentTimeMillis();
      // True only when strictly more than 3000 ms have passed since markStart.
      return this.now - this.startTime > 3000L;
   }

   public void onEnter() {
      this.sheetLoaded = false;
      this.markStart();
      GameState.currentScreen = GameState.nextScreen;
      this.fadeInLogo();
   }

   @Override
   public void update(float delta) {
      this.updateFrame();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent e) {
      if(e.getAction() == 0) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueA(x, y);
         }
      } else if(e.getAction() == 2) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueB(x, y);
         }
      } else if(e.getAction() == 1) {
         int x = (int)e.getX();
         int y = (int)e.getY();
         synchronized(this) {
            InputBuffer.enqueueC(x, y);
         }
      }

      return false;
   }
}
