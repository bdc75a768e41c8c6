/*
 * Turns taps into tile swaps using two move slots in pendingMoves, each with state 0 for idle, 1
 * for first tile picked, 2 for swapping and 3 for swapping back. tick feeds input from InputBuffer
 * to onTouch, moves the sliding tiles in animateSwaps and pulses a marker on the picked tile; all
 * of this is skipped while Board.stopped or Board.quiet is set. When a swap finishes, the code
 * calls board.swapTiles and then either hands a kind-7 tile to board.selectTile or checks both
 * cells for a line of three; if there is no line, the pair slides back. slot points to the slot
 * that takes the next tap.
 */
package com.game.DragonGem.board;

import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.gameplay.InputBuffer;
import com.game.DragonGem.gameplay.SoundManager;
import com.dalretec.gbd.Engine;

public class SwapController {
  private int slot;
  Board board;
  // Per slot: state, direction, rowA, colA, rowB, colB.
  private int[][] pendingMoves;
  private int rowCur;
  private int colCur;
  private int rowA;
  private int colA;
  private int rowB;
  private int colB;
  private int pickRow;
  private int pickCol;
  /**
   * Taken from Board.tiles in the constructor; typeAtAny and typeAtFree read Board.tiles directly.
   */
  Gem[][] cells;
  private int swapDir;
  /**
   * Grows without limit while a tile stays picked; only its remainder mod 0.2 matters.
   */
  private float animPhase;
  private float pulseScale;

  public SwapController(Board board) {
    this.pendingMoves = new int[2][6];
    this.cells = Board.tiles;
    this.board = board;
  }

  private int dirOf(int row1, int col1, int row2, int col2) {
    // 1 means the second cell is one column to the right, 2 one to the left, 3 one row below and 4
    // one row above; diagonal, identical or distant cells give -1.
    return col1 + 1 == col2 && row1 == row2 ? 1 : (col1 == col2 + 1 && row1 == row2 ? 2 : (col1 == col2 && row1 + 1 == row2 ? 3 : (col1 == col2 && row1 == row2 + 1 ? 4 : -1)));
  }

  private int adjustTarget(int current, int target) {
    // Pulls a target that is two cells away one step closer on that axis; for example, a first
    // pick at column 3 and a tap at column 5 give column 4. A target three or more away is left
    // unchanged.
    if (current == target - 2) {
      --target;
    } else if (current == target + 2) {
      ++target;
    }

    return target;
  }

  private void handleTouch() {
    // Input is read only when needsRefresh is already true on entry; it is set true right
    // afterwards, so if other code clears it, one tick of input is skipped.
    if (this.board.needsRefresh) {
      if (InputBuffer.peekFlagA()) {
        this.pickRow = InputBuffer.peekValueA1();
        this.pickCol = InputBuffer.peekValueA2();
        // The first value of each pair goes to columnAt and the second to rowAt. Source A taps
        // have type 4 and source B taps type 16, which onTouch refuses as a first pick.
        this.onTouch(4, this.board.rowAt(this.pickCol), this.board.columnAt(this.pickRow));
      }

      if (InputBuffer.peekFlagB()) {
        this.pickRow = InputBuffer.peekValueB1();
        this.pickCol = InputBuffer.peekValueB2();
        this.onTouch(16, this.board.rowAt(this.pickCol), this.board.columnAt(this.pickRow));
      }
    }

    this.board.needsRefresh = true;
  }

  private void animateSwaps() {
    for(int index = 0; index < 2; ++index) {
      // Idle slots still load their stored cells; clearing them again changes nothing.
      int moveState = this.pendingMoves[index][0];
      this.rowA = this.pendingMoves[index][2];
      this.colA = this.pendingMoves[index][3];
      this.rowB = this.pendingMoves[index][4];
      this.colB = this.pendingMoves[index][5];
      if (this.cells[this.rowA][this.colA] == null) {
        this.clearPending(index);
      } else if (moveState == 0) {
        this.clearPending(index);
      } else if (moveState == 1 && this.board.stateOf(this.rowA, this.colA) != 1) {
        this.clearPending(index);
      } else if (moveState == 2 || moveState == 3) {
        boolean arrived;
        switch(this.pendingMoves[index][1]) {
          case 1:
            // Each tick both tiles move scaleInt(5) toward each other, and arrival is judged only
            // by the first tile passing the second cell's grid position.
            this.cells[this.rowA][this.colA].posX += (float)GameLogic.scaleInt(5);
            this.cells[this.rowB][this.colB].posX -= (float)GameLogic.scaleInt(5);
            arrived = this.cells[this.rowA][this.colA].posX > (float)Board.columnX(this.colB);
            break;
          case 2:
            this.cells[this.rowA][this.colA].posX -= (float)GameLogic.scaleInt(5);
            this.cells[this.rowB][this.colB].posX += (float)GameLogic.scaleInt(5);
            arrived = this.cells[this.rowA][this.colA].posX < (float)Board.columnX(this.colB);
            break;
          case 3:
            this.cells[this.rowA][this.colA].posY += (float)GameLogic.scaleInt(5);
            this.cells[this.rowB][this.colB].posY -= (float)GameLogic.scaleInt(5);
            arrived = this.cells[this.rowA][this.colA].posY > (float)Board.rowY(this.rowB);
            break;
          case 4:
            this.cells[this.rowA][this.colA].posY -= (float)GameLogic.scaleInt(5);
            this.cells[this.rowB][this.colB].posY += (float)GameLogic.scaleInt(5);
            arrived = this.cells[this.rowA][this.colA].posY < (float)Board.rowY(this.rowB);
            break;
          default:
            arrived = false;
        }

        if (arrived) {
          // Snapping both tiles to exact grid positions removes any overshoot from the last step;
          // both return to state 1 before the match check so that typeAtFree counts the partner as
          // a neighbour.
          this.cells[this.rowA][this.colA].posY = (float)Board.rowY(this.rowB);
          this.cells[this.rowA][this.colA].posX = (float)Board.columnX(this.colB);
          this.cells[this.rowB][this.colB].posY = (float)Board.rowY(this.rowA);
          this.cells[this.rowB][this.colB].posX = (float)Board.columnX(this.colA);
          this.cells[this.rowA][this.colA].setState(1);
          this.cells[this.rowB][this.colB].setState(1);
          this.board.swapTiles(this.rowA, this.colA, this.rowB, this.colB);
          // A kind-7 tile paired with anything other than kind 8 goes to board.selectTile with the
          // kind-7 cell first, and the match check is skipped.
          if (this.cells[this.rowA][this.colA].kind == 7 && this.cells[this.rowB][this.colB].kind != 8) {
            this.board.selectTile(this.rowA, this.colA, this.rowB, this.colB);
            this.clearPending(index);
          } else if (this.cells[this.rowB][this.colB].kind == 7 && this.cells[this.rowA][this.colA].kind != 8) {
            this.board.selectTile(this.rowB, this.colB, this.rowA, this.colA);
            this.clearPending(index);
          } else {
            this.board.merged = true;
            if (moveState == 2) {
              boolean matchA = this.isPartOfMatch(this.rowA, this.colA);
              boolean matchB = this.isPartOfMatch(this.rowB, this.colB);
              if (matchA) {
                this.cells[this.rowA][this.colA].flags |= 32;
              }

              if (matchB) {
                this.cells[this.rowB][this.colB].flags |= 32;
              }

              if (matchA || matchB) {
                this.clearPending(index);
              } else {
                // No match: swap back.
                this.cells[this.rowA][this.colA].setState(2);
                this.cells[this.rowB][this.colB].setState(2);
                // State 3 reuses the same cells and direction, so the tile now stored at A travels
                // toward B again, swapTiles runs a second time and no match check follows.
                this.pendingMoves[index][0] = 3;
                SoundManager.queue(2);
              }
            } else if (moveState == 3) {
              this.clearPending(index);
            }
          }
        }
      }
    }

  }

  private boolean isPartOfMatch(int row, int col) {
    boolean matched = true;
    // The cell itself is read with typeAt, so its own state is not checked; neighbours count only
    // when typeAtFree finds them in state 1.
    int type = this.board.typeAt(row, col, true, false);
    if (type == -1) {
      matched = false;
    } else {
      int horizontal;
      // Counting stops at the first tile of another type, so each run is contiguous and reaches at
      // most 5; for example, equal types at col - 1 and col + 1 give a run of 3, which is a match.
      if (this.typeAtFree(row, col - 1) == type) {
        if (this.typeAtFree(row, col - 2) == type) {
          horizontal = 3;
        } else {
          horizontal = 2;
        }
      } else {
        horizontal = 1;
      }

      if (this.typeAtFree(row, col + 1) == type) {
        ++horizontal;
        if (this.typeAtFree(row, col + 2) == type) {
          ++horizontal;
        }
      }

      int vertical;
      // The vertical run is counted only when the horizontal run is shorter than 3.
      if (horizontal < 3) {
        if (this.typeAtFree(row - 1, col) == type) {
          if (this.typeAtFree(row - 2, col) == type) {
            vertical = 3;
          } else {
            vertical = 2;
          }
        } else {
          vertical = 1;
        }

        if (this.typeAtFree(row + 1, col) == type) {
          ++vertical;
          if (this.typeAtFree(row + 2, col) == type) {
            ++vertical;
          }
        }

        if (vertical < 3) {
          matched = false;
        }
      }
    }

    return matched;
  }

  private void pulseHint() {
    if (this.pendingMoves[this.slot][0] == 1) {
      this.rowCur = this.pendingMoves[this.slot][2];
      this.colCur = this.pendingMoves[this.slot][3];
      this.animPhase += GameLogic.scaleByUnit(0.005F);
      // A triangle wave with period 0.2: phase 0 gives 1.0, 0.05 gives 0.95 and 0.1 gives 0.9, so
      // the marker scale moves between 0.9 and 1.0.
      this.pulseScale = Math.abs(this.animPhase % 0.2F - 0.1F) - 0.1F + 1.0F;
      Engine.graphics.drawSprite(483, this.cells[this.rowCur][this.colCur].posX, this.cells[this.rowCur][this.colCur].posY, 3, 1.0F, 1.0F, 1.0F, 1.0F, this.pulseScale, this.pulseScale, 0.0F, false, false);
    }

  }

  public int typeAtAny(int row, int col) {
    // Differs from typeAtFree only in the fourth argument to typeAt; both require a tile in state
    // 1.
    return this.board.typeAt(row, col, true, true) != -1 && Board.tiles[row][col].state == 1 ? Board.tiles[row][col].kind : -1;
  }

  public void reset() {
    this.slot = 0;

    // rowCur is used as the loop counter; only each slot's state is zeroed, and the stored cells
    // stay.
    for(this.rowCur = 0; this.rowCur < 2; ++this.rowCur) {
      this.clearPending(this.rowCur);
    }

  }

  public void clearPending(int index) {
    this.pendingMoves[index][0] = 0;
  }

  public void onTouch(int touchType, int row, int col) {
    switch(this.pendingMoves[this.slot][0]) {
      case 0:
        // A first pick needs a tile in state 1 and a tap type other than 16.
        if (touchType != 16 && this.typeAtAny(row, col) != -1) {
          this.pendingMoves[this.slot][0] = 1;
          this.pendingMoves[this.slot][2] = row;
          this.pendingMoves[this.slot][3] = col;
          return;
        }

        return;
      case 1:
        this.rowA = this.pendingMoves[this.slot][2];
        this.colA = this.pendingMoves[this.slot][3];
        this.rowB = this.adjustTarget(this.rowA, row);
        this.colB = this.adjustTarget(this.colA, col);
        // A tap on a cell without a tile in state 1 leaves the pick as it was.
        if (this.typeAtAny(this.rowB, this.colB) == -1) {
          return;
        }

        this.swapDir = this.dirOf(this.rowA, this.colA, this.rowB, this.colB);
        if (this.cells[this.rowA][this.colA] == null) {
          this.swapDir = -1;
        }

        if (this.swapDir != -1) {
          this.pendingMoves[this.slot][0] = 2;
          this.pendingMoves[this.slot][4] = this.rowB;
          this.pendingMoves[this.slot][5] = this.colB;
          this.pendingMoves[this.slot][1] = this.swapDir;
          this.cells[this.rowA][this.colA].setState(2);
          this.cells[this.rowB][this.colB].setState(2);
          // Only a started swap advances slot; the wrap below keeps it at 0 or 1, so the other
          // slot takes the next pick while this swap animates.
          ++this.slot;
        } else {
          // A valid tap that is not adjacent, such as a diagonal neighbour or a cell three columns
          // away, becomes the new first pick.
          this.pendingMoves[this.slot][0] = 1;
          this.pendingMoves[this.slot][2] = this.rowB;
          this.pendingMoves[this.slot][3] = this.colB;
        }
    }

    // Reached from case 1 and from states 2 and 3, which ignore taps, so a slot that is still
    // swapping blocks new picks until animateSwaps clears it.
    this.slot %= 2;
  }

  public int typeAtFree(int row, int col) {
    return this.board.typeAt(row, col, true, false) != -1 && Board.tiles[row][col].state == 1 ? Board.tiles[row][col].kind : -1;
  }

  public void tick() {
    if (!Board.stopped && !Board.quiet) {
      this.handleTouch();
      this.animateSwaps();
      this.pulseHint();
    }

  }
}
