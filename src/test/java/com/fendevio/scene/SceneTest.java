/*
 * These tests check how SceneModel groups sprites into scenes and how SpriteVision tracks tiles on
 * a 1000 x 1000 scene of 100 x 100 tiles. The grid is 10 x 10, numbered row by row as (y / 100) *
 * 10 + x / 100, so (850, 950) is tile 98. Hero implements ISprite around a SpriteVision and a list
 * of seen sprites. Field fixes the model's sizes and counts only Heroes toward a group. enter
 * places a hero in a scene and links it back to that scene.
 */
package com.fendevio.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendevio.sprite.ISprite;
import com.fendevio.sprite.SpriteUtil;
import com.fendevio.vision.SpriteVision;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SceneTest {

	/** A game's sprite: its vision follows its position on a 1000 x 1000 scene of 100 x 100 tiles. */
	static class Hero implements ISprite {
		final int index;
		/**
		 * Tiles of 100 x 100 on a 1000 x 1000 scene, so the same 10 x 10 grid as Field.
		 */
		final SpriteVision vision = new SpriteVision(100, 100, 1000, 1000);
		final List<ISprite> seen = new ArrayList<ISprite>();
		Scene scene;
		int x, y, bodySize;

		Hero(int index, int x, int y) {
			this.index = index;
			this.x = x;
			this.y = y;
			// The vision starts at the constructor's position; enter always passes (0, 0) and lets
			// enterScene place the hero.
			vision.init(x, y);
		}

		public int getIndex() {
			return index;
		}

		public int getSpriteType() {
			return 1;
		}

		public Scene getScene() {
			return scene;
		}

		public void setScene(Scene scene) {
			this.scene = scene;
		}

		public SpriteVision getVision() {
			return vision;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		/**
		 * Only setY re-initialises the vision, using the current x, so a caller moving both must
		 * set x before y.
		 */
		public void setY(int y) {
			this.y = y;
			vision.init(x, y);
		}

		public int getBodySize() {
			return bodySize;
		}

		public void setBodySize(int bodySize) {
			this.bodySize = bodySize;
		}

		public void addUserInVision(ISprite player) {
			seen.add(player);
		}

		public boolean removeUserInVision(ISprite player) {
			return seen.remove(player);
		}

		public void clearUsersInVision() {
			seen.clear();
		}

		@SuppressWarnings("unchecked")
		public <T extends ISprite> List<T> getUsersInVision() {
			return (List<T>) seen;
		}

		/**
		 * True as soon as any sprite is in the seen list.
		 */
		public boolean isOneHave() {
			return !seen.isEmpty();
		}

		public boolean isInVision(ISprite sprite) {
			return seen.contains(sprite);
		}

		@Override
		public String toString() {
			return "hero" + index;
		}
	}

	/** A game's scene model: groups of two heroes, unlocked again below one. */
	static class Field extends SceneModel {
		Field() {
			init(7, 1000, 1000, 100, 100, 2, 1, 3);
		}

		@Override
		protected int getUserSizeInScene(Scene scene) {
			// Groups fill by this count: after two heroes are in the first scene,
			// getScene(Hero.class) returns a new scene with group id 1.
			return scene.size(Hero.class);
		}

		boolean locked(Scene scene) {
			// locks is read by group id, and Boolean.TRUE means the group is locked.
			return locks.get(scene.getGroupId());
		}
	}

	static Hero enter(Scene scene, int index, int x, int y) throws Exception {
		Hero hero = new Hero(index, 0, 0);
		// The scene is attached after entry; the test expects exitScene to clear it again.
		scene.enterScene(hero, x, y);
		hero.setScene(scene);
		return hero;
	}

	@Test
	void groupsFillLockAndUnlockAsSpritesEnterAndExit() throws Exception {
		Field field = new Field();
		assertEquals(10, field.getTileOfLine());
		assertEquals(10, field.getTileOfCell());
		Scene first = field.getScene(Hero.class);
		// a sits on tile 0 and b on tile 9 * 10 + 8 = 98.
		Hero a = enter(first, 1, 50, 50);
		assertSame(first, field.getScene(Hero.class));
		Hero b = enter(first, 2, 850, 950);
		assertEquals(2, first.size(Hero.class));
		assertEquals(98, b.getVision().getViewIndex());
		assertTrue(first.getSpritesInLattice(Hero.class).getSpritesByIndex(98).contains(b));
		Scene second = field.getScene(Hero.class);
		assertEquals(Integer.valueOf(1), second.getGroupId());

		// The untyped getScene returns the first scene and locks it, so the next call moves on to
		// the second.
		assertSame(first, field.getScene());
		assertTrue(field.locked(first));
		assertSame(second, field.getScene());
		assertSame(second, field.getScene(second.getUniqueId()));
		assertNull(field.getScene("unknown"));

		// With one hero left the group stays locked. Only the exit of b, which drops the count
		// below one, unlocks it and empties tile 98.
		first.exitScene(a, true);
		assertNull(a.getScene());
		assertNull(first.getSprite(Hero.class, 1));
		assertTrue(field.locked(first));
		first.exitScene(b, true);
		assertFalse(field.locked(first));
		assertTrue(first.getSpritesInLattice(Hero.class).getSpritesByIndex(98).isEmpty());
	}

	@Test
	void visionClipsAtTheEdgesAndReportsTilesMovingInAndOut() {
		// Vision reaches three tiles each way and is clipped at the edges. At tile 0 it covers
		// rows and columns 0 to 3 (16 tiles, last 33); at tile 55 it covers a full 7 x 7, from 22
		// to 88.
		SpriteVision corner = new SpriteVision(100, 100, 1000, 1000);
		corner.init(50, 50);
		assertEquals(16, corner.getVisionIndexes().size());
		assertEquals(Arrays.asList(0, 1, 2, 3), corner.getVisionIndexes().subList(0, 4));
		assertEquals(33, (int) corner.getVisionIndexes().get(15));
		SpriteVision middle = new SpriteVision(100, 100, 1000, 1000);
		middle.init(550, 550);
		assertEquals(49, middle.getVisionIndexes().size());
		assertEquals(22, middle.getLeftUpIndex());
		assertEquals(88, middle.getRightDownIndex());

		// Moving inside tile 0 changes nothing. Stepping to tile 1 brings in column 4 (4, 14, 24,
		// 34), and stepping back reports that same column as moving out.
		assertFalse(corner.updateIndex(60, 60));
		assertTrue(corner.updateIndex(150, 50));
		assertEquals(Arrays.asList(4, 14, 24, 34), corner.getMoveInIndexes());
		assertTrue(corner.getMoveOutIndexes().isEmpty());
		assertTrue(corner.updateIndex(50, 50));
		assertEquals(Arrays.asList(4, 14, 24, 34), corner.getMoveOutIndexes());
		assertTrue(corner.getMoveInIndexes().isEmpty());
	}

	@Test
	void spriteUtilFindsSpritesInViewMovingInAndOut() throws Exception {
		Scene scene = new Field().getScene(Hero.class);
		Hero me = enter(scene, 1, 50, 50);
		Hero near = enter(scene, 2, 350, 50);
		Hero edge = enter(scene, 3, 450, 50);
		enter(scene, 4, 950, 950);
		List<Hero> inView = SpriteUtil.getUserModelsInView(me, Hero.class);
		inView.sort((l, r) -> l.index - r.index);
		assertEquals("[hero1, hero2]", inView.toString());

		int from = me.getVision().getViewIndex();
		// updateIndex moves only the vision, so the test also moves me in the lattice from its old
		// tile to its new one before asking who moved in.
		me.getVision().updateIndex(150, 50);
		scene.getSpritesInLattice(Hero.class).moveTo(me, from, me.getVision().getViewIndex());
		assertEquals("[hero3]", SpriteUtil.getUserModelsMoveIn(me, Hero.class).toString());
		// The move back updates only the vision, yet edge is still reported as moving out because
		// column 4 left the view.
		me.getVision().updateIndex(50, 50);
		assertEquals("[hero3]", SpriteUtil.getUserModelsMoveOut(me, Hero.class).toString());
		// Sprites can be looked up by type and index or by index alone.
		assertSame(near, scene.getSprite(Hero.class, 2));
		assertSame(edge, scene.getSprite(3));
	}
}
