/*
 * Runs a short hint sequence through a static state shared by every instance: reset sets -1, and
 * step spawns an effect on a random column once the board reports empty, then sets 0.
 * placeDragonGem sets 1; in that state step removes the selected kind-8 tile once it rests at the
 * bottom filled row of its column, then sets 2 and Board.quiet, which halts SwapController.tick.
 * States 0 and 2 have no branch in step.
 */
package com.game.DragonGem.board;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.gameplay.GameLogic;

public class HintController {
  Board board;
  public boolean active;
  public int selRow;
  public int selCol;
  private static int state;
  private int targetRow;
  private int randCol;

  public HintController(Board board) {
    this.board = board;
  }

  public static void placeDragonGem(int row, int col, int mode) {
    state = 1;

    // Walk up the column to the nearest occupied tile.
    for(; Board.tiles[row][col] == null && row != 0; --row) {
    }

    // If no occupied tile is found, the walk stops at row 0 and a new tile is placed there.
    if (Board.tiles[row][col] == null) {
      Board.placeTile(row, col, Board.columnX(col), Board.rowY(row), 8);
    } else {
      Board.setTileKind(8, row, col);
    }

  }

  public void reset() {
    this.active = false;
    this.selRow = -1;
    this.selCol = -1;
    state = -1;
  }

  public void step() {
    switch(state) {
      case -1:
        if (this.board.boardEmpty) {
          do {
            this.randCol = GameLogic.randomBelow(Board.columns);
            this.targetRow = this.board.cellFlags.firstFilledRow(this.randCol);
          } while(this.targetRow == -1);

          GameEngine.gems.addGemFull(40, 54, 0, 0, this.randCol, this.targetRow);
          state = 0;
        }
        break;
      case 1:
        if (this.active && this.board.typeAt(this.selRow, this.selCol, false, false) == 8 && Board.tiles[this.selRow][this.selCol].state == 1 && this.selRow == this.board.cellFlags.lastFilledRow(this.selCol)) {
          this.board.removeTile(this.selRow, this.selCol);
          this.board.freezeTiles();
          GameEngine.gems.addGemFull(40, 55, 0, 0, Board.columnX(this.selCol), Board.rowY(this.selRow));
          state = 2;
          Board.quiet = true;
        }
    }

  }
}
