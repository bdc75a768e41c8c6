/*
 * Holds the data for one board: each cell keeps a count in its low byte and flag bits in its
 * second byte, and initLevel fills the cells from a stage table, a saved board or a uniform fill.
 * initLevel must run first, because it sets the size, resets the slide offset timeLeft to 480 and
 * computes the border masks; that is the only place the masks are computed, so later changes to
 * cells leave them as they were. Each update draws the cells, their flag overlays and the borders,
 * then shrinks the offset, and returns true once the offset reaches 0. useGem, triggerCell and
 * refreshCell change counts and flags in place and spawn effects through GameEngine.gems.
 */
package com.game.DragonGem.board;

import com.game.DragonGem.GameEngine;
import com.game.DragonGem.gameplay.GameLogic;
import com.game.DragonGem.tables.ArrowTables;
import com.game.DragonGem.tables.BoardLayouts;
import com.game.DragonGem.tables.BoardLayouts2;
import com.game.DragonGem.tables.GameState;
import com.game.DragonGem.tables.MapTables;
import com.dalretec.gbd.Engine;

// Each cell keeps a gem count in the low byte and special flags in the second byte.
public class GemBoard {
  private int cols;
  private int rows;
  private int[][] cells;
  private int[][][] levelData;
  private int[][] edgeMasks;
  /**
   * Counts consecutive useGem calls that find a count of 1 or less; any successful decrement
   * resets it.
   */
  private int idleTicks = 0;
  /**
   * Also serves as a horizontal draw offset added to every x in update and drawEdges, so the board
   * slides in from 480 units to the right and update reports done when the offset reaches 0.
   */
  private int timeLeft;
  /**
   * Loop counters shared by initLevel, update and drawEdges; none of those loops calls another of
   * them, so reusing these fields never clobbers an outer loop.
   */
  private int rowIdx;
  private int colIdx;
  /**
   * Indexed by count minus one, so only counts 1 to 4 have a sprite; frameIdsB gives the sprite
   * for the effect spawned in useGem.
   */
  public static final int[] frameIdsA;
  public static final int[] frameIdsB;


  static
  {
    frameIdsA = new int[] { 114, 113, 112, 111 };
    frameIdsB = new int[] { 114, 117, 116, 115 };
  }

  public GemBoard() {
    this.cells = new int[10][8];
    this.edgeMasks = new int[10][8];
  }

  /**
   * Leaves levelData unchanged when stage is not 1 to 4, so an earlier pack's table stays in
   * use.
   */
  private void loadLevelData() {
    switch (GameState.stage) {
      case 1:
        levelData = MapTables.levels;
        break;
      case 2:
        levelData = BoardLayouts.layouts;
        break;
      case 3:
        levelData = ArrowTables.layouts;
        break;
      case 4:
        levelData = BoardLayouts2.layouts;
        break;
    }
  }

  private void decreaseTime() {
    // Runs once per update, after drawing, so the first frame is drawn at the full 480 offset; the
    // clamp holds the offset at 0 afterwards, which keeps isTimeUp true.
    timeLeft -= GameLogic.scaleInt(12);
    if (timeLeft < 0) timeLeft = 0;
  }

  // Each bit selects a border sprite for an outer or inner corner of the filled area.
  private void computeEdges() {
    int row, col;

    // Neighbours outside the grid count as empty through isCellFilled, so borders also run along
    // the board's outer edge; a lone filled cell, for example, gets 2|4|8|16 = 30. Bit 1 is never
    // set.
    for(row = 0; row < rows; ++row) {
      for(col = 0; col < cols; ++col) {
        edgeMasks[row][col] = 0;
        boolean filled = isCellFilled(row, col);
        boolean up = isCellFilled(row - 1, col);
        boolean down = isCellFilled(row + 1, col);
        boolean left = isCellFilled(row, col - 1);
        boolean right = isCellFilled(row, col + 1);
        boolean upLeft = isCellFilled(row - 1, col - 1);
        boolean upRight = isCellFilled(row - 1, col + 1);
        boolean downLeft = isCellFilled(row + 1, col - 1);
        boolean downRight = isCellFilled(row + 1, col + 1);
        // Bits 2 to 16 mark outer corners: both orthogonal neighbours and the diagonal between
        // them are empty.
        if (filled && !upLeft && !left && !up) edgeMasks[row][col] |= 2;
        if (filled && !upRight && !right && !up) edgeMasks[row][col] |= 4;
        if (filled && !downLeft && !left && !down) edgeMasks[row][col] |= 8;
        if (filled && !downRight && !right && !down) edgeMasks[row][col] |= 16;
        // Bits 32 to 256 mark inner corners on an empty cell whose two orthogonal neighbours are
        // filled; the diagonal is not checked.
        if (!filled && left && up) edgeMasks[row][col] |= 32;
        if (!filled && right && up) edgeMasks[row][col] |= 64;
        if (!filled && left && down) edgeMasks[row][col] |= 128;
        if (!filled && right && down) edgeMasks[row][col] |= 256;
        // Bits 512 to 4096 mark a filled cell whose side neighbour is filled while the cell above
        // or below and the diagonal between them are empty, so the horizontal edge carries on into
        // the next cell.
        if (filled && !upLeft && left && !up) edgeMasks[row][col] |= 512;
        if (filled && !upRight && right && !up) edgeMasks[row][col] |= 1024;
        if (filled && !downLeft && left && !down) edgeMasks[row][col] |= 2048;
        if (filled && !downRight && right && !down) edgeMasks[row][col] |= 4096;
        // Bits 8192 to 65536 are the vertical counterpart: the upper or lower neighbour is filled
        // while the side neighbour and the diagonal are empty.
        if (filled && !upLeft && !left && up) edgeMasks[row][col] |= 8192;
        if (filled && !downLeft && !left && down) edgeMasks[row][col] |= 16384;
        if (filled && !upRight && !right && up) edgeMasks[row][col] |= 32768;
        if (filled && !downRight && !right && down) edgeMasks[row][col] |= 65536;
      }
    }
  }

  private void drawEdges() {
    rowIdx = 0;

    int x, y;

    while(rowIdx < rows) {
      colIdx = 0;
      while(colIdx < cols) {
        x = Board.columnX(colIdx) + GameState.shakeX + timeLeft;
        y = Board.rowY(rowIdx) + GameState.shakeY;
        // The 16 bits from 2 to 65536 map in ascending order to sprites 139 to 154, so several
        // sprites can be drawn over one cell.
        if (this.edgeMasks[rowIdx][colIdx] != 0) {
          if ((this.edgeMasks[rowIdx][colIdx] & 2) == 2) Engine.graphics.drawSprite(139, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 4) == 4) Engine.graphics.drawSprite(140, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 8) == 8) Engine.graphics.drawSprite(141, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 16) == 16) Engine.graphics.drawSprite(142, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 32) == 32) Engine.graphics.drawSprite(143, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 64) == 64) Engine.graphics.drawSprite(144, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 128) == 128) Engine.graphics.drawSprite(145, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 256) == 256) Engine.graphics.drawSprite(146, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 512) == 512) Engine.graphics.drawSprite(147, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 1024) == 1024) Engine.graphics.drawSprite(148, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 2048) == 2048) Engine.graphics.drawSprite(149, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 4096) == 4096) Engine.graphics.drawSprite(150, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 8192) == 8192) Engine.graphics.drawSprite(151, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 16384) == 16384) Engine.graphics.drawSprite(152, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 32768) == 32768) Engine.graphics.drawSprite(153, x, y, 0);
          if ((this.edgeMasks[rowIdx][colIdx] & 65536) == 65536) Engine.graphics.drawSprite(154, x, y, 0);
        }
        ++colIdx;
      }
      ++rowIdx;
    }
  }

  private int getFrameIdA(int row, int col) {
    // Valid only for counts 1 to 4; a count of 0 would index -1.
    return frameIdsA[this.getGemType(row, col) - 1];
  }

  private int getFrameIdB(int row, int col) {
    return frameIdsB[this.getGemType(row, col) - 1];
  }

  private int getSpecialSprite(int row, int col) {
    int sprite;
    // The switch compares the whole flag byte, so a cell with two flags set, such as 256|1024,
    // gets -1.
    switch(this.getSpecialBits(row, col)) {
      case 256:
        sprite = 366;
        break;
      case 512:
        sprite = 362;
        break;
      case 1024:
        sprite = 379;
        break;
      case 2048:
        sprite = 380;
        break;
      case 4096:
        sprite = 381;
        break;
      default:
        sprite = -1;
    }
    return sprite;
  }

  private boolean isCellFilled(int row, int col) {
    // Any nonzero cell counts as filled, including one that has flags but a count of 0.
    return row >= 0 && row < rows && col >= 0 && col < cols && cells[row][col] != 0;
  }

  /**
   * Returns 0 both when column 0 is filled and when the whole row is empty.
   */
  public int firstFilledCol(int row) {
    int col;
    for(col = 0; col < cols; ++col) {
      if (!isEmpty(row, col)) return col;
    }
    return 0;
  }

  public int getGemType(int row, int col) {
    return cells[row][col] & 255;
  }

  public void initLevel() {
    // The cells array is fixed at 10 rows by 8 columns, so Board.rows and Board.columns must not
    // exceed 10 and 8.
    cols = Board.columns;
    rows = Board.rows;

    // Board kinds 2 and 3 fill every cell with count 1 and no special flags.
    switch (GameState.boardKind) {
      case 1:
        // A board saved in Hinter takes precedence over the stage table.
        if (Hinter.hasSaved) {
          rowIdx = 0;
          while(rowIdx < rows) {
            colIdx = 0;
            while(colIdx < cols) {
              cells[rowIdx][colIdx] = Hinter.savedCell(rowIdx, colIdx);
              ++colIdx;
            }
            ++rowIdx;
          }
        } else {
          loadLevelData();
          rowIdx = 0;
          while(rowIdx < rows) {
            colIdx = 0;
            while(colIdx < cols) {
              // Reads the table that loadLevelData picked, at GameState.levelIndex; that level
              // must hold at least rows by cols entries.
              cells[rowIdx][colIdx] = levelData[GameState.levelIndex][rowIdx][colIdx];
              ++colIdx;
            }
            ++rowIdx;
          }
        }
        break;
      case 2:
        rowIdx = 0;
        while(rowIdx < rows) {
          colIdx = 0;
          while(colIdx < cols) {
            cells[rowIdx][colIdx] = 1;
            ++colIdx;
          }
          ++rowIdx;
        }
        break;
      case 3:
        rowIdx = 0;
        while(rowIdx < rows) {
          colIdx = 0;
          while(colIdx < cols) {
            cells[rowIdx][colIdx] = 1;
            ++colIdx;
          }
          ++rowIdx;
        }
        break;
    }

    // Any other boardKind leaves the cells as the previous level left them, but the offset and
    // borders are still reset.
    timeLeft = 480;
    computeEdges();
  }

  public void setGemType(int row, int col, int type) {
    // The mask clears only bits 8 to 15, the flag byte, and keeps the count; the OR then writes
    // type into that byte, so callers pass a flag value such as 2048, or 0 to drop every flag.
    cells[row][col] &= 0xFFFF00FF;
    cells[row][col] |= type;
  }

  public int lastFilledCol(int row) {
    // Scans from the right; an empty row gives cols - 1, the same result as a row whose last cell
    // is filled.
    int col = cols - 1;

    for(int i = 0; i < cols; ++i) {
      int currentCol = cols - i - 1;
      if (!isEmpty(row, currentCol)) {
        col = currentCol;
        break;
      }
    }

    return col;
  }

  public boolean update() {
    int x, y;
    rowIdx = 0;
    while(rowIdx < rows) {
      colIdx = 0;
      while(colIdx < cols) {
        // Cells with a count of 0 are skipped even when they carry flags, so a flag alone is never
        // drawn.
        if (this.getGemType(rowIdx, colIdx) >= 1) {
          x = Board.columnX(colIdx) + GameState.shakeX + timeLeft;
          y = Board.rowY(rowIdx) + GameState.shakeY;
          Engine.graphics.drawSprite(this.getFrameIdA(rowIdx, colIdx), x, y, 0);
          if (this.getSpecialBits(rowIdx, colIdx) != 0) {
            Engine.graphics.drawSprite(this.getSpecialSprite(rowIdx, colIdx), x, y, 3);
          }
        }
        ++colIdx;
      }
      ++rowIdx;
    }

    // Borders are drawn after the cells so they appear on top, and the offset shrinks only after
    // both have been drawn.
    drawEdges();
    decreaseTime();

    return isTimeUp();
  }

  public void useGem(int row, int col) {
    // A count of 1 is never decremented here, so useGem alone never empties a cell; because the
    // count is above 1, the decrement cannot borrow into the flag byte.
    if (this.getGemType(row, col) > 1) {
      // The effect is placed at the plain grid position, without shake or the slide offset.
      GameEngine.gems.addGemFull(40, 48, this.getFrameIdB(row, col), 0, Board.columnX(col), Board.rowY(row));
      --cells[row][col];
      idleTicks = 0;
    } else {
      // Every 21st consecutive call that finds a count of 1 or less adds one to the drop delay and
      // restarts the count.
      ++idleTicks;
      if (idleTicks > 20) {
        idleTicks = 0;
        Board.addDropDelay(1);
      }
    }
  }

  public boolean isTimeUp() {
    return timeLeft <= 0;
  }

  public int firstFilledRow(int col) {
    int row;
    for(row = 0; row < rows; ++row) {
      if (!isEmpty(row, col)) return row;
    }
    return 0;
  }

  public boolean isEmpty(int row, int col) {
    return cells[row][col] == 0;
  }

  public int lastFilledRow(int col) {
    int row = rows - 1;

    for(int i = 0; i < rows; ++i) {
      int currentRow = rows - i - 1;
      if (!isEmpty(currentRow, col)) {
        row = currentRow;
        break;
      }
    }

    return row;
  }

  public int getSpecialBits(int row, int col) {
    return cells[row][col] & 65280;
  }

  public boolean isBomb(int row, int col) {
    // Exact comparison: a bomb that also carries another flag returns false.
    return getSpecialBits(row, col) == 512;
  }

  public boolean isMarked(int row, int col) {
    return (getSpecialBits(row, col) & 0x100) != 0;
  }

  public boolean isLocked(int row, int col) {
    // 0x1C00 covers the three lock levels, 0x400, 0x800 and 0x1000, which refreshCell steps down.
    return (getSpecialBits(row, col) & 0x1C00) != 0;
  }

  public void triggerCell(int row, int col) {
    int x, y;

    // The target cell must be on the board; only the neighbour positions passed to refreshCell may
    // fall off the edge.
    if ((cells[row][col] & 0x200) == 0x200) {
      cells[row][col] &= 0xfffffdff;
      x = Board.columnX(col);
      y = Board.rowY(row);
      GameEngine.gems.addGemFull(40, 49, 0, 0, x, y);
    }

    // Refreshing the cell and its four orthogonal neighbours clears their 0x100 flag and lowers
    // each lock by one level.
    refreshCell(row, col);
    refreshCell(row + 1, col);
    refreshCell(row - 1, col);
    refreshCell(row, col + 1);
    refreshCell(row, col - 1);
  }

  public void refreshCell(int row, int col) {
    int x, y;
    if (row >= 0 && row < rows && col >= 0 && col < cols) {
      if ((cells[row][col] & 256) == 256) {
        cells[row][col] &= 0xfffffeff;
        x = Board.columnX(col);
        y = Board.rowY(row);
        GameEngine.gems.addGemFull(40, 50, 0, 0, x, y);
      }

      if (isLocked(row, col)) {
        // The levels are checked from highest to lowest so that each call lowers a lock by exactly
        // one step: 0x400 becomes 0x800, 0x800 becomes 0x1000, and 0x1000 is cleared. Checked in
        // the reverse order, a 0x400 cell would pass through all three steps in one call.
        // setGemType replaces the whole flag byte, so a 0x200 bit on the cell is cleared as well.
        if ((cells[row][col] & 0x1000) == 0x1000) {
          this.setGemType(row, col, 0);
          x = Board.columnX(col);
          y = Board.rowY(row);
          GameEngine.gems.addGemFull(40, 51, 0, 0, x, y);
        }

        if ((cells[row][col] & 2048) == 2048) {
          this.setGemType(row, col, 4096);
          x = Board.columnX(col);
          y = Board.rowY(row);
          GameEngine.gems.addGemFull(40, 52, 0, 0, x, y);
        }

        if ((cells[row][col] & 1024) == 1024) {
          this.setGemType(row, col, 2048);
          x = Board.columnX(col);
          y = Board.rowY(row);
          GameEngine.gems.addGemFull(40, 52, 0, 0, x, y);
        }
      }
    }
  }

  public boolean isMovable(int row, int col) {
    // A count above 1 also makes a cell immovable.
    return !isLocked(row, col) && getGemType(row, col) <= 1;
  }
}
