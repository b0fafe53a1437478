/*
 * Keeps a scene's sprites in two concurrent maps: one from sprite index to sprite, and one from
 * view (lattice) index to the list of sprites in that cell. addSprite and removeSprite update both
 * maps, while moveTo only shifts a sprite between cell lists. removeSprite looks for the sprite in
 * the cell its vision reports, so that view index should match the cell the sprite is listed in;
 * when it does not, every cell is scanned.
 */
package com.fendevio.scene;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.sprite.ISprite;
import com.fendevio.vision.SpriteVision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SpritesInLattice<T extends ISprite> {

	private AtomicInteger spriteSize = new AtomicInteger(0);
	
	//角色在哪个格子
	private Map<Integer, List<T>> spritesInLattice = new ConcurrentHashMap<Integer, List<T>>();
	
	//场景中的所有角色：
	private Map<Integer, T> spritesMap  = new ConcurrentHashMap<Integer, T>();
	
	/**
	 * Returns whichever sprite the map iterates first, or null when the scene is empty; the loop
	 * returns on its first pass.
	 */
	public T getSpriteType(){
		for(Iterator<T> it = spritesMap.values().iterator();it.hasNext();) {
			return it.next();
		}
		return null;
	}

	public void addSprite(T sprite) {
		// A second sprite with an index already present replaces the old one. The old sprite is
		// fully removed first (vision cleared, taken out of its cell), so no cell keeps both.
		if (spritesMap.containsKey(sprite.getIndex())){
			// The scene id is only for the log line and is 0 when the sprite has no scene.
			int sceneId = (sprite.getScene()==null)?0:sprite.getScene().getSceneModel().getSceneId();
			FendevioLog.info("SpritesInLattice.addSprite "+ sprite.getIndex() +",but exist!, sceneId: "+ sceneId);
			this.removeSprite(spritesMap.get(sprite.getIndex()));
		}
		spritesMap.put(sprite.getIndex(), sprite);
		spriteSize.incrementAndGet();
		// The cell comes from the sprite's current view index, and its list is created on first
		// use.
		int viewIndex = sprite.getVision().getViewIndex();
		List<T> spritesInLat = spritesInLattice.get(viewIndex);
		if(spritesInLat == null){
			spritesInLat = new ArrayList<T>();
			spritesInLattice.put(viewIndex, spritesInLat);
		}
		// The contains check keeps a sprite at most once in a cell.
		if(!spritesInLat.contains(sprite)) {
			spritesInLat.add(sprite);
		}
	}

	public void removeSprite(T sprite) {
		// Vision users are cleared before anything else, even for a sprite that is not in the map.
		sprite.clearUsersInVision();
		ISprite r_sprite = spritesMap.remove(sprite.getIndex());
		if (r_sprite != null) spriteSize.decrementAndGet();
		
		SpriteVision spriteVision = sprite.getVision();
		// A sprite without a vision only leaves the index map.
		if (spriteVision == null) return;
		
		List<T> spritesInLat = spritesInLattice.get(spriteVision.getViewIndex());
		if(spritesInLat != null) {
			boolean removeResult = spritesInLat.remove(sprite);
			// The sprite was registered but not found under its vision's cell, so it may be listed
			// in another cell; every cell is scanned.
			if (!removeResult && r_sprite != null){
				FendevioLog.info("SpritesInLattice.removeSprite "+ sprite.getIndex() +",but not in lattice !");
				this.tryToRemoveSpriteInLattice(sprite);
			}
		}else{
			if (r_sprite != null){
				FendevioLog.info("SpritesInLattice.removeSprite "+ sprite.getIndex() +",but not in lattice !");
				this.tryToRemoveSpriteInLattice(sprite);
			}
		}
	}

	/**
	 * Removes the sprite from every cell list and logs each cell where it was found, so the cost
	 * grows with the number of cells.
	 */
	private void tryToRemoveSpriteInLattice(T sprite) {
		for(List<T> spritesInLat : spritesInLattice.values()){
			boolean result = spritesInLat.remove(sprite);
			if (result){
				FendevioLog.info("SpritesInLattice.tryToRemoveSpriteInLattice "+ sprite.getIndex() +" shit, it in other lattice !");
			}
		}
	}

	public void removeAllSprite() {
		 spriteSize = new AtomicInteger(0);
		 spritesMap.clear();
		 spritesInLattice.clear();
	}

	public T getSprite(int id) {
		return spritesMap.get(id);
	}
	
	public List<T> getSprites() {
		return new ArrayList<T>(spritesMap.values());
	}

	/**
	 * An unknown index gives an empty read-only list. Otherwise the result is a read-only view of
	 * the live cell list, so later adds and removes show through it.
	 */
	public List<T> getSpritesByIndex(int index) {
		List<T> spritesInLat = spritesInLattice.get(index);
		if(spritesInLat == null) {
			spritesInLat = new ArrayList<T>();
		}
		return Collections.unmodifiableList(spritesInLat);
	}

	/**
	 * Only the cell lists change here; the sprite's vision view index must be kept in step by the
	 * caller. When from equals to, the sprite is removed and then added again at the end of the
	 * list.
	 */
	public void moveTo(T sprite, int from, int to) {
		List<T> spritesInLatFrom = spritesInLattice.get(from);
		if(spritesInLatFrom != null) {
			spritesInLatFrom.remove(sprite);
		}
		List<T> spritesInLatTo = spritesInLattice.get(to);
		if(spritesInLatTo == null) {
			spritesInLatTo = new ArrayList<T>();
			spritesInLattice.put(to, spritesInLatTo);
		}
		if(!spritesInLatTo.contains(sprite)) {
			spritesInLatTo.add(sprite);
		}
	}

	public int getSpriteSize() {
		return spritesMap.size();
	}
}
