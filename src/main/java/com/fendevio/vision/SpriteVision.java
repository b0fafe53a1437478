/*
 * Tracks which tiles of a grid-divided scene fall inside a square window around a sprite, and
 * which tiles enter or leave that window as the sprite moves. getIndexByXy maps pixel positions to
 * row-major tile indexes. init or reset then computes the window's four corner indexes, clipped at
 * the scene edges, and resetVision walks the rectangle between them, comparing it with the
 * previous set. Callers read the visible set and the move-in and move-out lists after init, after
 * reset, or after updateIndex returns true. Scene and tile sizes must be set before init, because
 * the corner steps divide by the tiles-per-row count.
 */
package com.fendevio.vision;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class SpriteVision {

	/**
	 * Half-width of the window in tiles, so a range of 3 gives at most a 7 by 7 block.
	 */
	public final static int DefaultViewRange = 3;
	public final static int DefaultTileWidth = 280;
	public final static int DefaultTileHeight = 200;

	// left up of tile
	private int leftUpIndex;
	// left down of tile
	private int leftDownIndex;
	// right up of tile
	private int rightUpIndex;
	// right down of tile
	private int rightDownIndex;

	// last index
	private int fromIndex;
	// current actor location tile
	private int viewIndex;
	// vision range
	private int viewRange = DefaultViewRange;
	// vision indexes which need remove
	private List<Integer> moveOutIndexes = new ArrayList<Integer>();
	// all indexes
	private List<Integer> indexes = new ArrayList<Integer>();
	// vision indexes which need add
	private List<Integer> moveInIndexes = new ArrayList<Integer>();
	// scene width of pixels
	private int sceneWidth;
	// scene height of pixels
	private int sceneHeight;
	// tile width
	protected int tileWidth = DefaultTileWidth;
	// tile height
	protected int tileHeight = DefaultTileHeight;
	// tile of line
	private int tileOfLine;
	// tile of cell
	private int tileOfCell;

	public SpriteVision(int sceneWidth, int sceneHeight) {
		this(DefaultTileWidth, DefaultTileHeight, sceneWidth, sceneHeight,
				DefaultViewRange);
	}

	/**
	 * Leaves the scene size and tile counts at 0, so setSceneWidth must be called before init or
	 * reset.
	 */
	public SpriteVision() {
		super();
	}

	public SpriteVision(int tileWidth, int tileHeight, int sceneWidth,
			int sceneHeight) {
		this(tileWidth, tileHeight, sceneWidth, sceneHeight, DefaultViewRange);
	}

	/**
	 * Tile size is stored before setSceneWidth because that method derives the tile counts from
	 * it.
	 */
	public SpriteVision(int tileWidth, int tileHeight, int sceneWidth,
			int sceneHeight, int viewRange) {
		super();
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.viewRange = viewRange;
		setSceneWidth(sceneWidth, sceneHeight);
	}

	public void init(int x, int y) {
		init(x, y, false);
	}
	
	public void init(int x, int y, boolean isFight) {
		// Unlike reset, this sets both the previous and the current index to the new tile. On
		// first use the previous set is empty, so every visible tile goes into the move-in list.
		fromIndex = viewIndex = getIndexByXy(x, y);
		setIndexes(isFight);
		resetVision();
	}

	/**
	 * With 280 by 200 tiles and 5 tiles per row, pixel (600, 450) is column 2, row 2, giving index
	 * 2 + 2*5 = 12. Positions outside the scene are not clamped.
	 */
	public int getIndexByXy(int x, int y) {
		return x / tileWidth + (y / tileHeight) * tileOfLine;
	}

	public void setSceneWidth(int sceneWidth, int sceneHeight) {
		this.sceneWidth = sceneWidth;
		this.sceneHeight = sceneHeight;
		// Rounds up so a partial tile at the edge still counts: a 1500-pixel width with 280-pixel
		// tiles gives 6 tiles per row.
		this.tileOfLine = (int) Math.ceil(sceneWidth * 1.0f / tileWidth);
		this.tileOfCell = (int) Math.ceil(sceneHeight * 1.0f / tileHeight);
	}

	public void reset(int x, int y, boolean isFight) {
		reset(getIndexByXy(x, y), isFight);
	}

	/**
	 * Counts reset calls across every instance; AtomicLong keeps concurrent increments from being
	 * lost.
	 */
	private static AtomicLong resetCount = new AtomicLong();
	
	public void reset(int index, boolean isFight) {
		// record current location index to from
		fromIndex = viewIndex;
		// update current location index
		viewIndex = index;

		// The corners must be updated first, because resetVision reads them to enumerate the
		// window.
		setIndexes(isFight);
		resetVision();
		resetCount.incrementAndGet();
	}

	public boolean updateIndex(int x, int y) {
		return updateIndex(x, y, false);
	}
	
	/**
	 * resets the vision when the position has moved to another tile
	 */
	public boolean updateIndex(int x, int y, boolean isFight) {
		// A move that stays within the same tile returns false and leaves the move lists from the
		// previous reset in place.
		if (getIndexByXy(x, y) != viewIndex) {
			reset(x, y, isFight);
			return true;
		}
		return false;
	}

	/**
	 * Each corner depends only on viewIndex, viewRange and the tile counts, so the order of these
	 * four calls does not matter.
	 */
	private void setIndexes(boolean isFight) {
		updateLeftUpIndex();
		updateLeftDownIndex();
		updateRightUpIndex();
		updateRightDownIndex();
	}

	private void setFixedIndexes(){
		int viewX = viewIndex % tileOfLine;
		int viewY = viewIndex / tileOfLine;

		int y1 = viewY - viewRange;
		int y2 = viewY + viewRange;
		int x1 = viewX - viewRange;
		int x2 = viewX + viewRange;
		
		//adjust x
		if(x1<=0){
			x2 -= x1;
			x1 = 0;
		}
		
		//adjust y
		if(y1<=0){
			y2 -= y1;
			y1 = 0;
		}
		
		if(y2>=(tileOfCell-1)){
			y1 = y1 - (y2-tileOfCell+1);
			if(y1 < 0){
				y1 = 0;
			}
			y2 = tileOfCell-1;
		}
		
		if(x2>=(tileOfLine -1)){
			x1 = x1 - (x2 - tileOfLine +1);
			if(x1 < 0){
				x1 = 0;
			}
			x2 = tileOfLine -1;
		}
		
		if(y1<=viewRange){
			y1 = 0;
		}
		
		if(y2>=(tileOfCell - viewRange -1)){
			y2 = tileOfCell-1;
		}
		
		if(x1<=viewRange){
			x1 = 0;
		}
		
		if(x2>=(tileOfLine-viewRange-1)){
			x2 = tileOfLine -1;
		}
		
		leftUpIndex = y1*tileOfLine + x1;
		leftDownIndex = y2*tileOfLine + x1;
		rightUpIndex = y1*tileOfLine + x2;
		rightDownIndex = y2*tileOfLine + x2;
		
	}
	
	/**
	 * Steps left and up by at most viewRange tiles, and fewer near an edge. With 10 tiles per row,
	 * range 3 and viewIndex 55 (column 5, row 5), this gives 55 - 3 - 30 = 22; at viewIndex 1 it
	 * gives 0.
	 */
	protected void updateLeftUpIndex() {
		int w = viewIndex % tileOfLine;
		if (w > viewRange) {
			w = viewRange;
		} 
		int h =  viewIndex / tileOfLine;
		if (h > viewRange) {
			h = viewRange;
		}
		
		leftUpIndex = viewIndex - w - tileOfLine * h;
	}

	protected void updateLeftDownIndex() {
		int w = viewIndex % tileOfLine;
		if (w > viewRange) {
			w = viewRange;
		} 
		// Counts the rows below the current one, so the window stops at the last row. With 10 rows
		// and viewIndex 55 this is 4, capped to 3, giving 82.
		int h =  tileOfCell - viewIndex / tileOfLine - 1;
		if (h > viewRange) {
			h = viewRange;
		}
		
		leftDownIndex = viewIndex - w + tileOfLine * h;
	}

	protected void updateRightUpIndex() {
		// Counts the columns to the right, capped the same way; for viewIndex 55 the corner is 28.
		int w = tileOfLine - viewIndex % tileOfLine - 1;
		if (w > viewRange) {
			w = viewRange;
		} 
		int h =  viewIndex / tileOfLine;
		if (h > viewRange) {
			h = viewRange;
		}
		
		rightUpIndex = viewIndex + w - tileOfLine * h;
	}
	
	protected void updateRightDownIndex() {
		int w =tileOfLine - viewIndex % tileOfLine - 1;
		if (w > viewRange) {
			w = viewRange;
		} 
		int h = tileOfCell - viewIndex / tileOfLine - 1;
		if (h > viewRange) {
			h = viewRange;
		}
		
		rightDownIndex = viewIndex + w + tileOfLine * h;
	}
	
	/**
	 * Afterwards moveOutIndexes holds old tiles that are no longer visible, and moveInIndexes
	 * holds new tiles that were not visible before. Moving from 55 to 56, with range 3 and 10
	 * columns, moves column 2 out and column 9 in.
	 */
	private void resetVision() {
		moveOutIndexes.clear();
		moveInIndexes.clear();
		moveOutIndexes.addAll(indexes);
		indexes.clear();
		// These are spans rather than counts (6 for a window 7 tiles wide), so both loops run
		// inclusively.
		int columnIndex = rightUpIndex - leftUpIndex;
		int lineIndex = (leftDownIndex - leftUpIndex) / tileOfLine;
		for (int i = 0; i <= lineIndex; i++) {
			for (int j = 0; j <= columnIndex; j++) {
				int index = leftUpIndex + tileOfLine * i + j;
				indexes.add(index);
				if (moveOutIndexes.contains(index)) {
					// The cast selects remove(Object), which deletes the value; remove(int) would
					// delete by position instead.
					moveOutIndexes.remove((Integer) index);
				} else {
					moveInIndexes.add(index);
				}
			}
		}
	}

	public int getSceneWidth() {
		return sceneWidth;
	}

	public int getSceneHeight() {
		return sceneHeight;
	}

	/**
	 * Returns the internal list itself, so its contents change on the next reset.
	 */
	public List<Integer> getMoveInIndexes() {
		return moveInIndexes;
	}

	public List<Integer> getVisionIndexes() {
		return indexes;
	}

	public List<Integer> getMoveOutIndexes() {
		return moveOutIndexes;
	}

	public int getLeftUpIndex() {
		return leftUpIndex;
	}

	public void setLeftUpIndex(int leftUpIndex) {
		this.leftUpIndex = leftUpIndex;
	}

	public int getLeftDownIndex() {
		return leftDownIndex;
	}

	public void setLeftDownIndex(int leftDownIndex) {
		this.leftDownIndex = leftDownIndex;
	}

	public int getRightUpIndex() {
		return rightUpIndex;
	}

	public void setRightUpIndex(int rightUpIndex) {
		this.rightUpIndex = rightUpIndex;
	}

	public int getRightDownIndex() {
		return rightDownIndex;
	}

	public void setRightDownIndex(int rightDownIndex) {
		this.rightDownIndex = rightDownIndex;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

	public int getViewIndex() {
		return viewIndex;
	}

	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}

	public int getViewRange() {
		return viewRange;
	}

	/**
	 * Takes effect only at the next init or reset; the corners and lists are not recomputed here.
	 */
	public void setViewRange(int viewRange) {
		this.viewRange = viewRange;
	}

	public int getTileOfLine() {
		return tileOfLine;
	}

	/**
	 * Does not recompute the corners or lists, and setSceneWidth overwrites this value.
	 */
	public void setTileOfLine(int tileOfLine) {
		this.tileOfLine = tileOfLine;
	}

	public int getTileOfCell() {
		return tileOfCell;
	}

	public void setTileOfCell(int tileOfCell) {
		this.tileOfCell = tileOfCell;
	}
}
