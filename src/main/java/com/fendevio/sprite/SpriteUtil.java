/*
 * Collects sprites of one class from the scene lattice cells listed by a sprite's vision: all
 * visible cells, cells moving into view, or cells moving out of view. Each method reads the
 * sprite's Scene and asks it for the SpritesInLattice of the given class. It then concatenates
 * each listed cell's sprites in index order. A missing scene or lattice logs a warning and yields
 * an empty list rather than null.
 */
package com.fendevio.sprite;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.scene.Scene;
import com.fendevio.scene.SpritesInLattice;

import java.util.ArrayList;
import java.util.List;

public class SpriteUtil {
	@SuppressWarnings({ "unchecked" })
	public static <T extends ISprite> List<T> getUserModelsInView(ISprite playerModel, Class<T> cls) {
		Scene scene = playerModel.getScene();
		List<T> userModels = new ArrayList<T>();
        if(scene==null){
            FendevioLog.warn("getUserModelsInView scene is null !");
            return userModels;
        }
		// Without a vision there are no cell indexes to read, so an empty list is returned.
		if(playerModel.getVision()==null){
            FendevioLog.warn("Vision is null ,getSceneId=" + scene.getSceneModel().getSceneId());
            return userModels;
        }
		List<Integer> indexes = playerModel.getVision().getVisionIndexes();
		SpritesInLattice spritesInLattice = scene.getSpritesInLattice(cls);
		if(spritesInLattice==null){
		    FendevioLog.warn("scene.getSpritesInLattice(cls) is null ,getSceneId=" + scene.getSceneModel().getSceneId());
            return userModels;
		}
		// Each listed index adds its whole cell, so a repeated index adds its sprites twice. For
		// indexes [3, 7], where cell 3 holds 2 sprites and cell 7 holds 1, the result has 3
		// entries with cell 3's sprites first.
		for (int i =0;i<indexes.size(); i++) {
			Integer index =indexes.get(i); 
			// The cast is unchecked; it relies on the lattice fetched for cls holding only
			// elements of type T.
			List<T> spritesByIndex = (List<T>) spritesInLattice.getSpritesByIndex(index);
			userModels.addAll(spritesByIndex);
		}
		return userModels;
	}
	@SuppressWarnings("unchecked")
    public static <T extends ISprite> List<T> getUserModelsMoveIn(ISprite user, Class<T> cls) {
		Scene scene = user.getScene();
		List<T> models = new ArrayList<T>();
		if(scene==null){
		    FendevioLog.warn("getUserModelsMoveIn scene is null !");
		    return models;
		}
		// Gathers the same way as getUserModelsInView but over the vision's move-in indexes;
		// getVision() must not return null here.
		List<Integer> indexes = user.getVision().getMoveInIndexes();
		SpritesInLattice spritesInLattice = scene.getSpritesInLattice(cls);
		if(spritesInLattice==null){
            FendevioLog.warn("scene.getSpritesInLattice(cls) is null ,getSceneId=" + scene.getSceneModel().getSceneId());
            return models;
        }
		for (int i=0,length=indexes.size(); i <length; i++) {
			Integer index =indexes.get(i); 
			List<T> spritesByIndex = (List<T>) spritesInLattice.getSpritesByIndex(index);
			models.addAll(spritesByIndex);
		}
	      
		return models;
	}

	@SuppressWarnings("unchecked")
    public static <T extends ISprite> List<T> getUserModelsMoveOut(ISprite user, Class<T> cls) {
		List<T> models = new ArrayList<T>();
		Scene scene = user.getScene();
		if(scene==null){
		    FendevioLog.warn("getUserModelsMoveOut scene is null !");
		    return models;
		}
		// Mirrors the move-in lookup over the vision's move-out indexes; getVision() must not
		// return null here either.
		List<Integer> indexes = user.getVision().getMoveOutIndexes();
		SpritesInLattice spritesInLattice = scene.getSpritesInLattice(cls);
		if(spritesInLattice==null){
            FendevioLog.warn("scene.getSpritesInLattice(cls) is null ,getSceneId=" + scene.getSceneModel().getSceneId());
            return models;
        }
		for (int i=0,length=indexes.size(); i <length; i++) {
			Integer index =indexes.get(i); 
            List<T> spritesByIndex = (List<T>) spritesInLattice.getSpritesByIndex(index);
			models.addAll(spritesByIndex);
		}

		return models;
	}
}
