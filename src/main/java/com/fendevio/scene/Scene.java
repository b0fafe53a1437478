/*
 * Holds the sprites of one scene group, bucketed by each sprite's simple class name into
 * SpritesInLattice containers kept in a concurrent map. For a missing class, some lookups create
 * an empty bucket and others just return an empty result. enterScene and exitScene are final
 * templates: an overridable before-hook can cancel the move, then the bucket is updated and the
 * after-hook runs. exitScene also clears the sprite's scene and notifies the owning SceneModel so
 * it can reconsider the group lock. SceneModel can find this group again by uniqueId.
 */
package com.fendevio.scene;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.event.EventDispatcher;
import com.fendevio.sprite.ISprite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.types.ObjectId;

public class Scene extends EventDispatcher {
	/**
	 * ObjectId gives each scene a distinct 24-character hex identifier at construction.
	 */
	private String uniqueId = new ObjectId().toString();

	private int groupId;
	
	private SceneModel model;

	//每个Lattice类型的用户列表
	protected Map<String, SpritesInLattice> spritesInLatticeMap = new ConcurrentHashMap<String, SpritesInLattice>();

	public Scene(SceneModel sm, int groupId) {
		this.groupId = groupId;
		this.model = sm;
	}

	public <T extends ISprite> void addSprite(T sprite) {
		SpritesInLattice spriteInLattice = this.spritesInLatticeMap
				.get(sprite.getClass().getSimpleName());
		if (spriteInLattice == null) {
			// putIfAbsent followed by get makes concurrent first adds of the same class share one
			// bucket instead of overwriting each other.
			this.spritesInLatticeMap.putIfAbsent(
					sprite.getClass().getSimpleName(), new SpritesInLattice<T>());
			spriteInLattice = this.spritesInLatticeMap.get(sprite.getClass().getSimpleName());
		}
		spriteInLattice.addSprite(sprite);
	}

	/**
	 * 移除一个指定人物 
	 * @param sprite 
	 */
	public <T extends ISprite> void removeSprite(T sprite) {
		SpritesInLattice spriteInLattice = this.spritesInLatticeMap
				.get(sprite.getClass().getSimpleName());
		// Removing a sprite of an unknown class only registers an empty bucket, since there is
		// nothing to remove.
		if (spriteInLattice == null) {
			spriteInLattice = new SpritesInLattice<T>();
			this.spritesInLatticeMap.putIfAbsent(
					sprite.getClass().getSimpleName(), spriteInLattice);
			return;
		}
		spriteInLattice.removeSprite(sprite);
	}
	
	public <T extends ISprite> void removeAllSprites(Class<T> spriteClass) {
		SpritesInLattice spriteInLattice = this.spritesInLatticeMap
				.get(spriteClass.getSimpleName());
		if (spriteInLattice == null) {
			return;
		}
		spriteInLattice.removeAllSprite();
	}

	public void removeAllSprites() throws Exception {
		for (Map.Entry<String, SpritesInLattice> e : this.spritesInLatticeMap
				.entrySet()) {
			SpritesInLattice spritesInLattice = e.getValue();
			spritesInLattice.removeAllSprite();
		}
	}

	/**
	 * Scans every bucket whose sprite type is set and returns the first sprite matching the id,
	 * cast unchecked to the caller's type; buckets are visited in map order.
	 */
	public <T extends ISprite> T getSprite(int id) {
		for (Map.Entry<String, SpritesInLattice> entry : spritesInLatticeMap
				.entrySet()) {
			SpritesInLattice lattice = entry.getValue();
			if (null != lattice.getSpriteType()) {
				ISprite sprite = lattice.getSprite(id);
				if (null != sprite)
					return (T) sprite;
			}
		}
		return null;
	}

	public <T extends ISprite> T getSprite(Class<T> spriteClass, int id) {
		SpritesInLattice<T> spriteInLattice = this.spritesInLatticeMap
				.get(spriteClass.getSimpleName());
		// An unknown class gets an empty bucket registered, and the lookup returns null.
		if (spriteInLattice == null) {
			spriteInLattice = new SpritesInLattice<T>();
			this.spritesInLatticeMap.putIfAbsent(
					spriteClass.getSimpleName(), spriteInLattice);
			return null;
		}
		return spriteInLattice.getSprite(id);
	}

	public <T extends ISprite> Collection<T> getSprites(Class<T> spriteClass) {
		SpritesInLattice<T> spriteInLattice = this.spritesInLatticeMap
				.get(spriteClass.getSimpleName());
		if (spriteInLattice == null) {
			// Unlike the lookup above, a missing bucket here yields a new empty list, and nothing
			// is registered.
			return new ArrayList<T>();
		}
		return spriteInLattice.getSprites();
	}

	public <T extends ISprite> SpritesInLattice<T> getSpritesInLattice(
			Class<T> spriteClass) {
		if (this.spritesInLatticeMap.containsKey(spriteClass.getSimpleName())) {
			return this.spritesInLatticeMap.get(spriteClass.getSimpleName());
		} else {
			// Creates the bucket on demand, so a bucket is returned for any class.
			this.spritesInLatticeMap.putIfAbsent(
					spriteClass.getSimpleName(), new SpritesInLattice<T>());
			return this.spritesInLatticeMap.get(spriteClass.getSimpleName());
		}
	}

	public Collection<SpritesInLattice> getAllSpritesInLattice() {
		// Returns the map's live values view, not a copy.
		return spritesInLatticeMap.values();
	}

	/**
	 * <p>
	 * 物品进入场景
	 * </p>
	 * 
	 * @param sprite
	 * @param x
	 * @param y
	 * @throws Exception
	 */
	public final void enterScene(ISprite sprite, int x,
			int y) throws Exception {
		// The default before-hook stores x and y on the sprite; an override returning false keeps
		// the sprite out of the scene.
		if (!onEnterSceneBefore(sprite, x, y)) {
			return;
		}
		SpritesInLattice spriteInLattice = this.spritesInLatticeMap
				.get(sprite.getClass().getSimpleName());
		if (spriteInLattice == null) {
			this.spritesInLatticeMap.putIfAbsent(
					sprite.getClass().getSimpleName(), new SpritesInLattice());
			spriteInLattice = this.spritesInLatticeMap.get(sprite.getClass().getSimpleName());
		}
		spriteInLattice.addSprite(sprite);
		onEnterSceneAfter(sprite, x, y);
	}

	/**
	 * 物品退出场景
	 * 
	 * @param sprite
	 * @param isExit
	 * @throws Exception
	 */
	public final void exitScene(ISprite sprite, boolean isExit)
			throws Exception {
		if (!onExitSceneBefore(sprite, isExit)) {
			return;
		}

		try {
			// The after-hook runs while the sprite is still in its bucket; the finally block
			// removes it even if the hook throws.
			onExitSceneAfter(sprite);
		} finally {
			SpritesInLattice spriteInLattice = this.spritesInLatticeMap
					.get(sprite.getClass().getSimpleName());
			if (spriteInLattice != null) {
				spriteInLattice.removeSprite(sprite);
			} else {
				FendevioLog.info("exitScene spriteInLattice=spritesInLatticeMap.get(user.getClass().getSimpleName()) is null");
			}
			sprite.setScene(null);
			// Lets the model unlock this group once its user count falls below the lock size.
			model.exitScene(this);
		}
	}

	public <T extends ISprite> int size(Class<T> userClass) {
		SpritesInLattice spriteInLattice = this.spritesInLatticeMap
				.get(userClass.getSimpleName());
		if (spriteInLattice == null) {
			return 0;
		}
		return spriteInLattice.getSpriteSize();
	}

	public Integer getGroupId() {
		return groupId;
	}

	public SceneModel getSceneModel(){
		return model;
	}
	
	/**
	 * 人物进入场景之前，设置坐标
	 * 
	 * @param sprite
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @throws Exception
	 */
	protected boolean onEnterSceneBefore(ISprite sprite, int x,
			int y) throws Exception {
		sprite.setX(x);
		sprite.setY(y);
		return true;
	}

	/**
	 * 人物进入场景之后
	 * 
	 * @param sprite
	 * @param x
	 * @param y
	 * @throws Exception
	 */
	protected void onEnterSceneAfter(ISprite sprite, int x, int y) throws Exception {
	}

	/**
	 * 人物退出场景之前
	 * 
	 * @param sprite
	 * @param isExit
	 * @throws Exception
	 */
	protected boolean onExitSceneBefore(ISprite sprite, boolean isExit) throws Exception {
		return true;
	}

	/**
	 * 人物退出场景之后
	 * 
	 * @param sprite
	 * @throws Exception
	 */
	protected void onExitSceneAfter(ISprite sprite) throws Exception {
	}
	

	public String getUniqueId() {
		return uniqueId;
	}
}
