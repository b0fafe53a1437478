package com.fendevio.sprite;

import com.fendevio.scene.Scene;
import com.fendevio.vision.SpriteVision;

import java.util.List;

/**
 * A sprite placed in a Scene, with x/y position, body size and a vision of other sprites.
 */
public interface ISprite {
	int getIndex();
	int getSpriteType();
	Scene getScene();
	void setScene(Scene scene) throws Exception;
	SpriteVision getVision();
	int getX();
	void setX(int x);
	int getY();
	void setY(int y);
	int getBodySize();
	void setBodySize(int bodySize);
	/***
	 * 添加到视野中
	 * 
	 * @param player
	 */
	void addUserInVision(ISprite player);

	/***
	 * 把用户从视野中移除
	 * 
	 * @param player
	 * @return 当前玩家的视野中是否原本就有此玩家
	 * @throws Exception 
	 */
	boolean removeUserInVision(ISprite player) throws Exception;

	/***
	 * 清空视野中的用户
	 */
	void clearUsersInVision();
	
	/***
	 * 获取玩家视野中的玩家
	 * 
	 * @return 视野中的玩家
	 */
	<T extends ISprite> List<T> getUsersInVision();

	/**
	 * 视野里是否有人存在
	 * @return 是否有人在视野中 
	 */
	boolean isOneHave();

	
	/**
	 * 判断指定玩家是否在当前玩家的视野中存在
	 * @param spriteModel
	 * @return 是否存在视野里
	 */
	boolean isInVision(ISprite spriteModel);
	
}
