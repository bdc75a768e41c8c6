/*
 * Runs the help page. onEnter loads the help background and fades it in. Each later update call
 * is one frame: it snapshots queued touches, advances timing and the wave, draws one pulsing
 * button, handles its press and then checks whether another screen was requested. The static
 * selectedType and selectedMode, set through setSelection, choose which target the button uses and
 * what a press passes to GameLogic.setNextScreen. The static showLevelTip methods are separate from
 * this per-frame flow. Touch callbacks only queue coordinates, and the frame update consumes them.
 */
package com.game.DragonGem.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.InputHandler;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.Highlight;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.PulseMarker;
import com.game.DragonGem.gameplay.SoundManager;
import com.game.DragonGem.tables.GameState;
import com.games.MoreGames.API.AdController;
import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.transition.TransitionType;

public class HelpScreen implements InputHandler {
   public static int selectedType;
   public static int selectedMode;

   public static void setSelection(int type, int mode) {
      selectedType = type;
      selectedMode = mode;
   }

   /**
    * Draws the notice and returns true only when GameState.stage is 1 and
    * GameState.levelIndex is exactly 15. These are GameState's fields, not this class's static
    * selectedMode. In every other case nothing is drawn and false is returned.
    */
   public static boolean showLevelTip15() {
      boolean shown = true;
      if(GameState.stage != 1) {
         shown = false;
      } else if(GameState.levelIndex != 15) {
         shown = false;
      } else {
         GameLogic.requestRedraw();
         Engine.graphics.drawSprite(614, 240, 380, 6);
         PulseMarker.drawPulseAndTrigger(106, 612, 613, 385, 292, 6, true);
      }

      return shown;
   }

   /**
    * Uses the same test and drawing as showLevelTip15, with level 30 and its own sprite; the pulse
    * target stays 106.
    */
   public static boolean showLevelTip30() {
      boolean shown = true;
      if(GameState.stage != 1) {
         shown = false;
      } else if(GameState.levelIndex != 30) {
         shown = false;
      } else {
         GameLogic.requestRedraw();
         Engine.graphics.drawSprite(615, 240, 380, 6);
         PulseMarker.drawPulseAndTrigger(106, 612, 613, 385, 292, 6, true);
      }

      return shown;
   }

   public static boolean showLevelTip45() {
      boolean shown = true;
      if(GameState.stage != 1) {
         shown = false;
      } else if(GameState.levelIndex != 45) {
         shown = false;
      } else {
         GameLogic.requestRedraw();
         Engine.graphics.drawSprite(616, 240, 380, 6);
         PulseMarker.drawPulseAndTrigger(106, 612, 613, 385, 292, 6, true);
      }

      return shown;
   }

   private void applyPendingScreen() {
      // A change is pending while currentScreen differs from nextScreen. fadeState 2 means a
      // fade-out has already started, so it is begun once rather than every frame. The switch
      // waits for FadeListener to set fadeOutDone.
      if(GameState.currentScreen != GameState.nextScreen) {
         if(GameState.fadeState != 2) {
            this.fadeOut();
         }

         if(GameState.fadeOutDone) {
            GameEngine.scene.showScreen(GameState.nextScreen);
         }
      }

   }

   private void fadeInHelp() {
      Engine.graphics.loadBackground("help.tex", 0, 0);
      Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3F);
      GameState.fadeState = 1;
   }

   private void fadeOut() {
      Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3F);
      GameState.fadeState = 2;
   }

   private void updateAll() {
      AdController.getAd().isReady();
      // Locks on the same monitor as onTouchEvent, so this screen never takes a snapshot in the
      // middle of one of its own enqueues.
      synchronized(this) {
         InputBuffer.snapshot();
      }

      GameLogic.updateFrameTiming();
      GameLogic.updateWave(0.1F, 0.0006F);
      // The button is drawn before handleButtonResult ticks PulseMarker, and the screen switch is
      // checked last, after any press has been handled.
      this.drawMenuButton();
      this.handleButtonResult();
      Highlight.draw();
      SoundManager.playQueued();
      this.applyPendingScreen();
   }

   private void drawMenuButton() {
      // Mode 0 uses target 14 and any other mode uses 15. handleButtonResult treats both the same.
      if(selectedMode == 0) {
         PulseMarker.drawPulseScaled(14, 555, 556, 80, 690, 3, true, GameLogic.getWaveValue(), GameLogic.getWaveValue());
      } else {
         PulseMarker.drawPulseScaled(15, 617, 556, 80, 690, 3, true, GameLogic.getWaveValue(), GameLogic.getWaveValue());
      }

   }

   private void handleButtonResult() {
      PulseMarker.tick();
      // Targets 14 and 15 run handleSelection and then fall through to default, so lastTarget is
      // reset to -1 after every tick.
      switch(PulseMarker.lastTarget) {
      case 14:
      case 15:
         this.handleSelection();
      default:
         PulseMarker.lastTarget = -1;
      }
   }

   private void handleSelection() {
      // Maps type 3 to 3, type 4 to 5 and type 6 to 7. Any other type, including the default 0,
      // makes the press do nothing here.
      switch(selectedType) {
      case 3:
         GameLogic.setNextScreen(3);
         break;
      case 4:
         GameLogic.setNextScreen(5);
         break;
      case 6:
         GameLogic.setNextScreen(7);
         break;
      default:
         break;
      }

   }

   public void onEnter() {
      GameState.pendingState = 0;
      // Making currentScreen equal nextScreen keeps applyPendingScreen from fading straight back
      // out on the first frame.
      GameState.currentScreen = GameState.nextScreen;
      InputBuffer.reset();
      GameLogic.resetInput();
      this.fadeInHelp();
   }

   @Override
   public void update(float delta) {
      this.updateAll();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean accepted = true;
      switch(keyCode) {
      // The back key raises target 14, like the mode-0 button, and is reported as
      // handled. Other keys are left to the system.
      case KeyEvent.KEYCODE_BACK:
         PulseMarker.trigger(14);
         break;
      default:
         accepted = false;
      }

      return accepted;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean onTouchEvent(MotionEvent e) {
      // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP, and each goes to its own
      // InputBuffer queue. Other actions are dropped, and false is always returned.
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
